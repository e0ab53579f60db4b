/*
 * Holds one shared color constant, built by ColorBits.withAlpha from a fixed value and 0xFF, plus
 * a singleton instance.
 */
package com.lantafen.dungeon;

import com.lantafen.tool.ColorBits;

/**
 * 칼라정의
 */
public final class DungeonColors {
    public static final DungeonColors INSTANCE = new DungeonColors();

    public static final int color = ColorBits.withAlpha(0xAA33A8, 0xFF);

    private DungeonColors() {

    }
}
