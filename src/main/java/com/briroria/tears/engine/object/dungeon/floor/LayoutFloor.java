/*
 * Turns a FixedLayout's character map into a dungeon area. The constructor walks layout.title row
 * by row, storing '□' as a wall and every other character as open floor, and records the start and
 * end markers. Wall cells go to setCells. isOpen answers by looking up that grid relative to the
 * area's bounds. The three spawn getters rescan the title for their markers. The nth marker of a
 * kind uses the nth element of entries, keywords or labels, and each object is placed at an
 * absolute tile built from the current origin, so moveTo must run before they are called for the
 * positions to be final.
 */
package com.briroria.tears.engine.object.dungeon.floor;

import com.lantafen.android.util.Logger;
import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonArea;
import com.lantafen.dungeon.c.FixedLayout;
import com.lantafen.dungeon.generator.Point;
import com.lantafen.dungeon.obj.Chest;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.trap.Trap;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.IntRect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An area built from a FixedLayout. layout.title is read row-major with one char per tile,
 * so it must hold at least width * height chars.
 */
public class LayoutFloor extends DungeonArea {
    private GeneratedFloor owner;
    private int originX, originY;
    private CoreDungeon dungeon;
    private char[][] grid;

    private IntRect bounds;
    private IntRect innerBounds;
    private FloatPoint startTile;
    private FloatPoint endTile;
    private FixedLayout layout;

    public LayoutFloor(CoreDungeon dungeon, int x, int y, FixedLayout layout, GeneratedFloor owner) {
        // bounds covers the whole layout at (x, y), while innerBounds is layout.origin shifted to
        // the same position.
        super(x, y, layout.width, layout.height);
        this.dungeon = dungeon;
        this.originX = x;
        this.originY = y;
        this.owner = owner;
        this.layout = layout;
        this.bounds = new IntRect(0, 0, layout.width, layout.height);
        this.bounds.moveTo(x, y);
        this.innerBounds = new IntRect(layout.origin.left, layout.origin.top, layout.origin.right, layout.origin.bottom);
        this.innerBounds.moveTo(x, y);

        grid = new char[layout.height][layout.width];
        int coordinate = 0;

        Set<Point> ps = new HashSet<>();

        // '□' 는 벽, '◁' 와 '▷' 는 시작/끝 타일
        for (int cy = 0; cy < layout.height; cy++) {
            for (int cx = 0; cx < layout.width; cx++) {
                // coordinate walks title linearly, so row cy and column cx read char cy * width +
                // cx; with width 5, tile (2, 1) reads char 7.
                char c = layout.title.charAt(coordinate++);
                if (c == '□') {
                    grid[cy][cx] = '#';
                    ps.add(new Point(cx, cy));
                } else {
                    grid[cy][cx] = ' ';
                    // Start and end tiles are kept relative to the layout; if a marker appears
                    // twice, the later one wins.
                    if (c == '◁')
                        this.startTile = new FloatPoint(cx, cy);
                    else if (c == '▷')
                        this.endTile = new FloatPoint(cx, cy);
                }
            }
        }

        // setCells is called only when at least one wall cell exists.
        if (!ps.isEmpty()) {
            setCells(ps);
        }
    }


    @Override
    public boolean isOpen(int x, int y) {
        // Coordinates outside bounds are never open. Inside, with bounds at (10, 5), tile (12, 7)
        // reads grid[2][2].
        if (!bounds.contains(x, y)) return false;
        int cx = x - bounds.left;
        int cy = y - bounds.top;
        return grid[cy][cx] == ' ';
    }

    @Override
    public void moveTo(int x, int y) {
        // The origin, bounds and innerBounds all move with the area, so the spawn and marker
        // positions follow it.
        super.moveTo(x, y);
        this.originX = x;
        this.originY = y;
        this.bounds.moveTo(x, y);
        this.innerBounds.moveTo(x, y);
    }

    public List<BaseNPC> getNpcSpawns() {
        List<BaseNPC> objects = new ArrayList<>();
        int coordinate = 0, index = 0;

        for (int cy = 0; cy < layout.height; cy++) {
            for (int cx = 0; cx < layout.width; cx++) {
                char c = layout.title.charAt(coordinate++);
                // index counts markers and advances even when a spawn throws, so each later marker
                // still uses its own entry. A failure is logged and only that NPC is skipped.
                if (c == '＆') {
                    try {
                        owner.getSource().spawnNpc(layout.entries.get(index), owner.getDepth(), objects)
                                .setPositionFromTile(new FloatPoint(originX + cx, originY + cy));
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    index++;
                }
            }
        }
        return objects;
    }

    public List<Trap> getTraps() {
        List<Trap> objects = new ArrayList<>();
        int coordinate = 0, index = 0;

        for (int cy = 0; cy < layout.height; cy++) {
            for (int cx = 0; cx < layout.width; cx++) {
                char c = layout.title.charAt(coordinate++);
                // Traps use the same marker counting as NPCs, reading layout.keywords.
                if (c == '＃') {
                    try {
                        Trap s = owner.getSource().createTrap(layout.keywords.get(index));
                        s.setPositionFromTile(new FloatPoint(originX + cx, originY + cy));
                        objects.add(s);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    index++;
                }
            }
        }
        return objects;
    }

    public List<Chest> getItems() {
        List<Chest> items = new ArrayList<>();
        int coordinate = 0, index = 0;

        for (int cy = 0; cy < layout.height; cy++) {
            for (int cx = 0; cx < layout.width; cx++) {
                char c = layout.title.charAt(coordinate++);
                // Items use the same marker counting, reading layout.labels.
                if (c == '※') {
                    try {
                        Chest i = owner.getSource().createItem(layout.labels.get(index));
                        i.setPositionFromTile(new FloatPoint(originX + cx, originY + cy));
                        items.add(i);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    index++;
                }
            }
        }
        return items;
    }

    public FloatPoint getStartTile() {
        // A new absolute point is built on each call; a marker at (3, 1) with the origin at (20,
        // 10) gives (23, 11). It returns null when the layout has no start marker.
        return startTile != null ? new FloatPoint(startTile.x + originX, startTile.y + originY) : null;
    }

    public FloatPoint getEndTile() {
        // Same conversion as getStartTile, for the end marker.
        return endTile != null ? new FloatPoint(endTile.x + originX, endTile.y + originY) : null;
    }
}
