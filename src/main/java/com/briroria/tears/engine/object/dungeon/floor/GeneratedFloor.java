/*
 * Builds a dungeon floor from a RoomInfo during construction. generateFloor runs three times, for
 * config.startInfo, config.endInfo and config itself. Each pass goes through buildGates, which
 * generates rooms through createGenerator and newGenerator and then places the previous and next
 * FloorGates. Markers in the reserved LayoutFloor areas can decide the gate tiles. initContents
 * then fills the floor from LayoutFloor markers and from the Spawner. Later, setLocked repopulates
 * the NPCs, and onPlayerMoved tops monsters up to a fraction of the initial count.
 */
package com.briroria.tears.engine.object.dungeon.floor;

import com.lantafen.android.util.Logger;
import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonArea;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.c.RoomInfo;
import com.lantafen.dungeon.c.Spawner;
import com.lantafen.dungeon.c.FixedLayout;
import com.lantafen.dungeon.generator.CorridorDungeonGenerator;
import com.lantafen.dungeon.generator.DungeonGenerator;
import com.lantafen.dungeon.generator.Room;
import com.lantafen.dungeon.generator.RoomGenerator;
import com.lantafen.dungeon.generator.DelaunayDungeonGenerator;
import com.lantafen.dungeon.generator.RoomSupplier;
import com.lantafen.dungeon.obj.Chest;
import com.lantafen.dungeon.obj.FloorGate;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.dungeon.obj.trap.Trap;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.tool.RandomUtils;
import com.lantafen.tool.ValueChecks;
import com.briroria.tears.core.GameController;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * A floor built by a room generator that can reserve FixedLayouts as LayoutFloor rooms. Its
 * contents come from layout markers and from the Spawner.
 */
public class GeneratedFloor extends Floor {
    /**
     * This RoomInfo supplies the floor size, the generation passes and the music and environment
     * keys.
     */
    protected RoomInfo config;
    /**
     * The Spawner creates NPCs, items and traps for this floor and for its LayoutFloor markers.
     */
    protected Spawner source;

    /**
     * regenRatio is the fraction of the initial monster count that onPlayerMoved tries to keep on
     * the floor; 0 or less disables regeneration.
     */
    private float regenRatio;
    /**
     * monsterCount holds the number of Monster instances in the spawner's initial batch, not
     * counting layout-marker NPCs.
     */
    private int monsterCount;
    private boolean isSpecialLayout;
    private boolean useCompactGenerator;

    /**
     * Everything happens in the constructor, so a subclass's newGenerator is invoked before the
     * subclass's own fields are initialized.
     */
    public GeneratedFloor(Spawner source, CoreDungeon dungeon, CoreDungeon.ProgressType progressType,
                          int floorNumber, boolean respawned, RoomInfo config) {
        super(floorNumber, dungeon, config.width, config.height);
        this.config = config;
        this.source = source;
        this.regenRatio = config.regenRatio;

        // isSpecialLayout and useCompactGenerator are still false during this pass and the endInfo
        // pass, because they are assigned only further down; moving those lines changes which
        // generator the first two passes use.
        generateFloor(config.startInfo);

        // The flag passed to setLit is negated. mode "true" gives setLit(false), "random" gives
        // either value with a coin flip, and any other text gives setLit(true).
        setLit(!("random".equals(config.mode) ? (RandomUtils.randomRange(1, 2) == 1) : Boolean.parseBoolean(config.mode)));
        setCompact(Boolean.parseBoolean(config.compactFlag));

        generateFloor(config.endInfo);

        setRules(config.rules);
        setProgressType(progressType);
        setHasNextFloor(dungeon.hasNextFloor(floorNumber));
        isSpecialLayout = config.special;
        // The compact (Delaunay) generator is chosen only when config has no fixed layouts, is not
        // special, and config.y exceeds 1.
        useCompactGenerator = ValueChecks.isEmpty(config.getLayouts()) && !isSpecialLayout && config.y > 1;

        generateFloor(config);
        initContents();
        finishGeneration();
    }

    /**
     * Layout markers are placed first, room by room. The spawner's NPCs, items and traps follow;
     * items and traps are placed whatever the lock state.
     */
    private void initContents() {
        for (DungeonArea room : getRooms()) {
            if (room instanceof LayoutFloor) {
                LayoutFloor layoutFloor = (LayoutFloor) room;
                List<BaseNPC> objects = layoutFloor.getNpcSpawns();
                if (ValueChecks.isNotEmpty(objects))
                    placeNpcs(objects, false);

                List<Trap> traps = layoutFloor.getTraps();
                if (ValueChecks.isNotEmpty(traps)) {
                    placeTraps(traps);
                }

                List<Chest> items = layoutFloor.getItems();
                if (ValueChecks.isNotEmpty(items)) {
                    placeItemHeaps(items);
                }
            }
        }

        List<BaseNPC> objects;
        CoreDungeon dungeon = getDungeon();

        // Spawner NPCs are skipped only when the floor is locked and already recorded as cleared;
        // an unlocked floor always spawns them.
        if (!isLocked() || !GameController.getInstance().getEvents().isFloorCleared(dungeon.getName(), getDepth())) {
            objects = source.spawnNpcs(getDepth());
        } else {
            objects = new ArrayList<>();
        }
        // Only Monster instances are counted, so the regeneration threshold ignores other NPC
        // kinds.
        int count = 0;
        for (BaseNPC o : objects) {
            if (o instanceof Monster) count++;
        }
        monsterCount = count;
        placeNpcs(objects, false);
        placeItemHeaps(source.spawnItems(getDepth()));
        placeTraps(source.spawnTraps(getDepth()));
    }

    /**
     * Returns the absolute start marker of the first LayoutFloor in room order that has one, or
     * null if none does.
     */
    private FloatPoint findStartTile() {
        for (DungeonArea area : getRooms()) {
            if (area instanceof LayoutFloor) {
                LayoutFloor layoutFloor = (LayoutFloor) area;
                FloatPoint point;
                if ((point = layoutFloor.getStartTile()) != null) return point;
            }
        }
        return null;
    }

    /**
     * Same search as findStartTile, but for the end marker.
     */
    private FloatPoint findEndTile() {
        for (DungeonArea area : getRooms()) {
            if (area instanceof LayoutFloor) {
                LayoutFloor layoutFloor = (LayoutFloor) area;
                FloatPoint point;
                if ((point = layoutFloor.getEndTile()) != null) return point;
            }
        }
        return null;
    }

    /**
     * Each FixedLayout becomes a LayoutFloor at (0, 0), keyed by the layout's toString(); the
     * generator is expected to move it into place. With null layouts, pairs stays null and nothing
     * is reserved.
     */
    private DungeonGenerator createGenerator(int dx, int dy, int minX, int minY, int lobbyMargin, int marginY,
                                             List<FixedLayout> layouts) {
        List<Pair<Object, Room>> pairs = null;

        if (layouts != null) {
            pairs = new ArrayList<>();
            for (FixedLayout info : layouts) {
                pairs.add(new Pair<>(info.toString(), new LayoutFloor(getDungeon(), 0, 0, info, this)));
            }
        }
        return newGenerator(dx, dy, minX, minY, lobbyMargin, marginY, isSpecialLayout, pairs);
    }

    private void buildGates(int minX, int minY, int margin, int marginY, List<FixedLayout> layouts) {
        // Rooms must exist before the gates, because both gate placements search getRooms() and
        // the LayoutFloor markers.
        generateRooms(minX, minY, margin, marginY, layouts);

        List<DungeonArea> areas = getRooms();

        // 이전 층 이동 FloorGate 추가
        FloorGate prev = new FloorGate(FloorGate.FloorDirection.prev, getProgressType());
        // The prev gate is always registered, but it is placed on the map only while the dungeon
        // is not cleared. Without a start marker it goes on a tile from
        // randomTileFromRooms(areas, null).
        setEntranceGate(prev);
        FloatPoint point = findStartTile();
        if (point != null)
            prev.setPositionFromTile(point);
        else prev.setPositionFromTile(randomTileFromRooms(areas, null));

        // 층 이동 게이트 추가
        if (!getDungeon().isCleared())
            addObject(prev);

        // 다음 층이 있을 경우
        if (getHasNextFloor()) {
            // 다음 층 이동 FloorGate 추가
            FloorGate next = new FloorGate(FloorGate.FloorDirection.next, getProgressType());
            setExitGate(next);

            // Without an end marker, a floor with fewer than two areas uses any tile free of
            // objects.
            // Otherwise the area holding the prev gate is excluded, so the two gates land in
            // different areas.
            if ((point = findEndTile()) == null) {
                if (areas.size() < 2) {
                    point = findTileInRooms(getObjects(), Integer.MAX_VALUE, false);
                } else point = randomTileFromRooms(areas, new int[]{roomIndexOf(prev.getTileFromPosition())});
            }
            next.setPositionFromTile(point);
            // The next gate is added only if the floor is unlocked or the hooks predicate reports
            // it cleared; otherwise it is created and registered but stays off the map.
            if (!isLocked() || DungeonHooks.floorClearedPredicate.invoke(getDungeon().getName(), getDepth()))
                addObject(next);
        }

    }

    public Spawner getSource() {
        return source;
    }

    @Override
    public String getMusicKey() {
        return config.musicKey;
    }

    @Override
    public String getMusicLoopKey() {
        return config.musicLoopKey;
    }

    @Override
    public String getEnvironmentKey() {
        return config.environmentKey;
    }

    /**
     * Reserved pairs are handed to the room supplier before it is wrapped, so the wrapping
     * generator sees them.
     */
    protected DungeonGenerator newGenerator(int dx, int dy, int minX, int minY, int lobbyMargin, int marginY, boolean specialInfo, List<Pair<Object, Room>> pairs) {
        RoomSupplier generator = new RoomGenerator(dx, dy, minX, minY, lobbyMargin, marginY, specialInfo);
        if (pairs != null)
            generator.withReserved(pairs);
        if (useCompactGenerator) {
            return new DelaunayDungeonGenerator(generator);
        } else return new CorridorDungeonGenerator(generator);
    }

    /**
     * Even dimensions are reduced by one, so a 40×30 floor is generated as 39×29.
     */
    protected void generateRooms(int minX, int minY, int margin, int marginY, List<FixedLayout> layouts) {
        int width = getWidth(), height = getHeight();
        // 홀수 크기로 맞춤
        if (width % 2 == 0) width--;
        if (height % 2 == 0) height--;
        generateLayout(createGenerator(width, height, margin, marginY, minX, minY, layouts), width, height, null);
    }

    /**
     * The RoomInfo's x and y and its room width and height become the generation parameters, and
     * its layouts are reserved.
     */
    protected void generateFloor(RoomInfo info) {
        buildGates(info.x, info.y, info.roomWidth, info.roomHeight, info.getLayouts());
    }

    @Override
    protected void onPlayerMoved(Object o) {
        super.onPlayerMoved(o);
        Logger.log("PLAYER ROOM CHANGED");
        // Regeneration runs only when the initial batch had more than 10 monsters, the floor is
        // unlocked, regenRatio is positive, and there are more than two rooms.
        if (monsterCount > 10 && !isLocked() && regenRatio > 0f && getRooms().size() > 2) {

            int currentCount = getNpcs().size();
            // The target is truncated: 25 monsters at a ratio of 0.5 gives 12. getNpcs() counts
            // every NPC, not only monsters.
            int targetCount = (int) (monsterCount * regenRatio);

            if (currentCount < targetCount) {
                List<BaseNPC> objects = source.spawnNpcs(getDepth());
                // The list is walked backwards, so removing a non-monster does not shift entries
                // that are still to be checked.
                for (int idx = objects.size() - 1; idx > -1; idx--) {
                    if (!(objects.get(idx) instanceof Monster)) {
                        objects.remove(idx);
                        continue;
                    }
                }
                if (ValueChecks.isNotEmpty(objects)) {
                    int count = targetCount - currentCount;
                    // Random monsters are dropped until no more remain than the shortfall; with a
                    // target of 12, 8 present and 6 spawned, 2 are discarded.
                    while (objects.size() > count) {
                        objects.remove(RandomUtils.randomRange(0, objects.size() - 1));
                    }
                    placeNpcs(objects, true);
                    Logger.log("MONSTER REGEN : " + objects.size());
                }
            }
        }
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        // The whole repopulation holds the NPC list's monitor. Reassigning objects below does not
        // change the lock, which stays on the list fetched here.
        List<BaseNPC> objects = getNpcs();
        synchronized (objects) {
            // Locking clears every NPC before repopulating. Unlocking keeps the existing NPCs and
            // adds to them.
            if (locked) {
                objects.clear();
            }
            // getNpcSpawns builds new NPCs on each call, so layout NPCs are created again here
            // rather than reused.
            for (DungeonArea room : getRooms()) {
                if (room instanceof LayoutFloor) {
                    LayoutFloor layoutFloor = (LayoutFloor) room;
                    List<BaseNPC> childs = layoutFloor.getNpcSpawns();
                    if (ValueChecks.isNotEmpty(childs))
                        placeNpcs(childs, false);
                }
            }

            CoreDungeon dungeon = getDungeon();
            // The same rule as in initContents applies: spawner NPCs are skipped only for a locked
            // floor that is recorded as cleared.
            if (!isLocked() || !GameController.getInstance().getEvents().isFloorCleared(dungeon.getName(), getDepth())) {
                objects = source.spawnNpcs(getDepth());
            } else {
                objects = new ArrayList<>();
            }
            placeNpcs(objects, false);
        }
    }
}
