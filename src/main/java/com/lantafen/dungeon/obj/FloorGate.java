/*
 * A map object that leads to the previous or next floor and carries a dungeon progress type. Both
 * values are fixed in the constructor and have no setters.
 */
package com.lantafen.dungeon.obj;

import com.lantafen.dungeon.CoreDungeon;

public class FloorGate extends MapObject {

    private FloorDirection direction;
    private CoreDungeon.ProgressType progressType;

    public FloorGate(FloorDirection direction, CoreDungeon.ProgressType progressType) {
        this.direction = direction;
        this.progressType = progressType;
    }

    public FloorDirection getDirection() {
        return direction;
    }

    public CoreDungeon.ProgressType getProgressType() {
        return progressType;
    }

    public enum FloorDirection {
        prev,
        next
    }
}
