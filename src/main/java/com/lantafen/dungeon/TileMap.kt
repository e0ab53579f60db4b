/*
 * Holds one dungeon floor: its tile grid, its room areas, and the live lists of NPCs, map objects
 * and traps on it. generateLayout fills the tiles and the rooms list from a generator, and it has
 * to run before any placement, because every tile search draws from rooms. Placement goes from
 * placeTraps or placeNpcs through findTileInRooms, findFreeTileAmong, randomTileFromRooms and
 * findTileInRoom, which picks random free cells and rejects any cell already held by an entry of
 * the given list. Changes to npcs and traps lock on the list itself, while objects is locked only
 * when adding. Gates appear or vanish by being added to or removed from objects.
 */
package com.lantafen.dungeon

import com.lantafen.geometry.FloatRect
import com.lantafen.geometry.FloatPoint
import com.lantafen.dungeon.generator.DungeonGenerator
import com.lantafen.dungeon.obj.FloorGate
import com.lantafen.dungeon.obj.Boss
import com.lantafen.dungeon.obj.Chest
import com.lantafen.dungeon.obj.QuadTree
import com.lantafen.dungeon.obj.player.Player
import com.lantafen.dungeon.obj.npc.BaseNPC
import com.lantafen.dungeon.obj.npc.bullet.Bullet
import com.lantafen.dungeon.obj.npc.bullet.PlayerBullet
import com.lantafen.dungeon.obj.npc.monster.Monster
import com.lantafen.dungeon.obj.trap.Trap
import com.lantafen.dungeon.obj.MapObject
import com.lantafen.tool.RandomUtils
import com.lantafen.tool.ValueChecks

/**
 * A floor at a given depth of a CoreDungeon. Subclasses supply setLit; the rest of the grid
 * behaviour comes from TileGrid.
 */
abstract class TileMap(val depth: Int, val dungeon: CoreDungeon, widthTiles: Int, heightTiles: Int) : TileGrid(widthTiles, heightTiles) {
    var isActive: Boolean = false
    var isStarted: Boolean = false
    var isComplete: Boolean = false
    var hasNextFloor: Boolean = false
    /**
     * These keys are flag names. openGateIfKeyHeld looks them up in DungeonHooks.flagsProvider to
     * decide whether a gate is shown.
     */
    protected var entranceKey: String? = null
    protected var exitKey: String? = null
    var entranceGate: FloorGate? = null
    var exitGate: FloorGate? = null
    val npcs: MutableList<BaseNPC> = ArrayList()
    val objects: MutableList<MapObject> = ArrayList()
    val traps: MutableList<Trap> = ArrayList()
    val rooms: MutableList<DungeonArea> = ArrayList()
    var progressType = CoreDungeon.ProgressType.toBottom
        set(h) {
            field = h
        }

    /**
     * Coordinates are cut to whole cells before the test. If rooms overlap, the lowest index wins.
     * For example, (3.7, 2.1) is tested as cell (3, 2), and -1 means the tile lies in no room.
     */
    override fun roomIndexOf(tilePosition: FloatPoint): Int {
        for (i in rooms.indices) {
            if (rooms[i].containsCell(tilePosition.x.toInt(), tilePosition.y.toInt())) {
                return i
            }
        }
        return -1
    }

    /**
     * Wraps the single trap in a list so it goes through the same gate-distance and retry rules as
     * placeTraps.
     */
    fun addTrap(trap: Trap) {
        val tmp = ArrayList<Trap>()
        tmp.add(trap)
        placeTraps(tmp)
    }

    fun placeTraps(newTraps: List<Trap>) {
        // Trap positions are searched against the traps already placed, so the whole method holds
        // the traps lock, including while it appends.
        if (ValueChecks.isEmpty(newTraps)) return
        synchronized(traps) {
            val posList = ArrayList<FloatPoint>()
            if (entranceGate != null) posList.add(entranceGate!!.tileFromPosition)
            // The entrance rectangle is added before the exit rectangle, so the removal after
            // failed tries drops the exit zone first.
            if (exitGate != null) posList.add(exitGate!!.tileFromPosition)
            // traps keep a distance of two tiles from the gates
            val rects = ArrayList<FloatRect>()
            for (b in posList) {
                // A gate at tile (10, 5) gives the rectangle (8, 3) to (12, 7), so trap tiles
                // within two tiles of the gate on each axis are rejected.
                rects.add(FloatRect(
                        b.x - 2.toFloat(),
                        b.y - 2.toFloat(),
                        b.x + 2.toFloat(),
                        b.y + 2.toFloat()))
            }
            val trapCount = newTraps.size
            trapLoop@ for (i in 0 until trapCount) {
                val trap: Trap = newTraps[i]
                // Traps that already have a position are added as they are, with no gate-distance
                // check.
                if (trap.position == null) {
                    var iteration = 0
                    var b: FloatPoint?
                    while (true) {
                        // The search only avoids tiles that already hold a trap. Passing false
                        // means it may return null after 100 random picks, and that null counts as
                        // one failed try.
                        b = findTileInRooms(traps, 100, false)
                        if (b != null) {
                            var ok = ValueChecks.isEmpty(rects)
                            if (!ok) {
                                ok = true
                                for (r in rects) {
                                    if (r.contains(b.x, b.y)) {
                                        ok = false
                                        break
                                    }
                                }
                            }
                            if (ok) break
                        }
                        iteration++
                        if (iteration <= 100) continue
                        // too many failed tries: relax the restrictions
                        if (ValueChecks.isNotEmpty(rects)) rects.removeAt(rects.size - 1)
                        // A non-Boss trap gets 101 tries in all. Each failure after the 100th also
                        // drops one gate rectangle.
                        if (trap !is Boss) continue@trapLoop
                        // A Boss trap takes the tile of a randomly chosen existing trap.
                        b = traps[RandomUtils.randomRange(0, traps.size - 1)].tileFromPosition
                        break
                    }
                    // Only Boss traps reach this point with a tile; a trap skipped after the
                    // failed tries is never added to traps.
                    trap.setPositionFromTile(b)
                    traps.add(trap)
                } else {
                    traps.add(trap)
                }
            }
        }
    }

    /**
     * Only heaps without a position are given one, and every heap is added to objects either way.
     * Passing true for ensureNoTrap means a tile is always found, because the fallback skips the
     * occupancy check.
     */
    fun placeItemHeaps(itemHeaps: List<Chest>) {
        if (ValueChecks.isEmpty(itemHeaps)) return
        for (f in itemHeaps) {
            if (f.position == null) {
                f.setPositionFromTile(findTileInRooms(objects, 100, true))
            }
            addObject(f)
        }
    }

    /**
     * The object gets a new tile even if it already has a position, and only tiles held by other
     * objects are avoided.
     */
    fun placeObject(ex: MapObject) {
        ex.setPositionFromTile(findTileInRooms(objects, 100, true))
        addObject(ex)
    }

    fun addObject(existence: MapObject) {
        synchronized(objects) { objects.add(existence) }
    }

    fun addNpc(newNpc: BaseNPC) {
        synchronized(npcs) { npcs.add(newNpc) }
    }

    fun addNpcs(newNpcs: List<BaseNPC>) {
        synchronized(npcs) { npcs.addAll(newNpcs) }
    }

    /**
     * The containsObject check keeps a gate from being added to objects twice.
     */
    fun addGateObject(gate: FloorGate?) {
        if (gate == null) return
        if (!containsObject(gate)) addObject(gate)
    }

    fun removeGateObject(gate: FloorGate?) {
        if (gate == null) return
        if (containsObject(gate)) removeObject(gate)
    }

    fun openEntrance() {
        addGateObject(exitGate)
    }

    fun openExit() {
        openGateIfKeyHeld(exitGate, entranceKey)
    }

    fun closeEntrance() {
        openGateIfKeyHeld(entranceGate, exitKey)
    }

    /**
     * A blank key returns at once and leaves the gate as it is.
     */
    protected fun openGateIfKeyHeld(gate: FloorGate?, s: String?) {
        if (ValueChecks.isBlank(s)) return
        // a "hidden" key never opens the gate
        var exists: Boolean? = false
        if ("hidden" != s) {
            // A flag that is missing from the map reads as null, which counts as not held, so the
            // gate is removed.
            exists = DungeonHooks.flagsProvider.get()[s]
        }
        if (exists != null && exists) {
            addGateObject(gate)
        } else {
            removeGateObject(gate)
        }
    }

    /**
     * First tries maxTries random room tiles that no entry of tgts holds. If none is found and
     * ensureNoTrap is true, it returns any random room tile without checking occupants.
     */
    fun findTileInRooms(
            tgts: List<MapObject>,
            maxTries: Int,
            ensureNoTrap: Boolean): FloatPoint? {
        val b: FloatPoint? = findFreeTileAmong(rooms, tgts, maxTries)
        return if (b == null && ensureNoTrap) randomTileFromRooms(rooms, null) else b
    }

    /**
     * Tiles are compared by exact float coordinates. Targets with no position are ignored, so they
     * never block a tile.
     */
    protected fun findFreeTileAmong(rooms: List<DungeonArea>, tgts: List<MapObject>, maxTries: Int): FloatPoint? {
        var tmp: FloatPoint
        var i = 0
        while (i < maxTries) {
            tmp = randomTileFromRooms(rooms, null)
            var isOK = true
            for (target in tgts) {
                val point = if (target.position == null) null else target.tileFromPosition
                if (point != null && tmp.x == point.x && tmp.y == point.y) {
                    isOK = false
                    break
                }
            }
            if (isOK) {
                return tmp
            }
            i++
        }
        return null
    }

    /**
     * The search is limited to the first room that contains tilePosition, and it avoids only NPC
     * tiles. It returns null if the tile is in no room.
     */
    open fun findTileNear(tilePosition: FloatPoint, maxTries: Int, ensureNoTrap: Boolean): FloatPoint? {
        for (i in rooms.indices) {
            if (rooms[i].containsCell(tilePosition.x.toInt(), tilePosition.y.toInt())) {
                val tmp: MutableList<DungeonArea> = ArrayList()
                tmp.add(rooms[i])
                var b = findFreeTileAmong(tmp, npcs, maxTries)
                if (b == null && ensureNoTrap) {
                    b = randomTileFromRooms(tmp, null)
                }
                return b
            }
        }
        return null
    }

    /**
     * Draws cells inside the room's bounds until isFree accepts one. For a room at x=4 with width
     * 3, the x values drawn are 4, 5 or 6.
     */
    protected fun findTileInRoom(room: DungeonArea): FloatPoint {
        var b: FloatPoint
        do {
            b = FloatPoint(
                    (room.x + RandomUtils.randomRange(0, room.width - 1)).toFloat(),
                    (room.y + RandomUtils.randomRange(0, room.height - 1)).toFloat())
        } while (!isFree(b.x.toInt(), b.y.toInt()))
        return b
    }

    /**
     * A room index found in indices is drawn again. When indices is null, any room can be chosen.
     */
    protected fun randomTileFromRooms(rooms: List<DungeonArea>, indices: IntArray?): FloatPoint {
        val i = RandomUtils.randomRange(0, rooms.size - 1)
        if (indices != null && ValueChecks.containsInt(i, indices)) {
            return randomTileFromRooms(rooms, indices)
        }
        return findTileInRoom(rooms[i])
    }

    fun removeTrap(t: Trap) {
        synchronized(traps) { traps.remove(t) }
    }

    /**
     * Returns the npcs list itself rather than a copy, so the lock covers only the moment the
     * reference is read.
     */
    val npcList: List<BaseNPC>
        get() {
            synchronized(npcs) { return npcs }
        }

    /**
     * Only the hit points of non-player bullets are set to zero. Player bullets keep theirs, and
     * no entry is removed here.
     */
    fun clearBullets() {
        synchronized(npcs) {
            val npcCount = npcs.size
            for (i in 0 until npcCount) {
                val npc = npcs[i]
                if (npc is Bullet && npc !is PlayerBullet) {
                    npc.hitPoint = 0f
                }
            }
        }
    }

    /**
     * Builds a new list under the npcs lock. It holds monsters that are below full hit points and
     * not dead.
     */
    val damagedMonsters: List<Monster>
        get() {
            val monsters: MutableList<Monster> = ArrayList()
            synchronized(npcs) {
                for (npc in npcs) {
                    if (npc is Monster && !npc.hasFullHitPoint() && !npc.isDead) {
                        monsters.add(npc)
                    }
                }
            }
            return monsters
        }

    /**
     * npcList returns npcs itself, so this loop runs over the live list while the lock taken just
     * above is held.
     */
    fun hasMonsters(): Boolean {
        synchronized(npcs) {
            val list = npcList
            for (i in 0 until list.size) {
                if (list[i] is Monster) {
                    return true
                }
            }
        }
        return false
    }

    open fun findAdjacentTile(fromTile: FloatPoint): FloatPoint? {
        return findAdjacentFreeTile(fromTile, npcs)
    }

    abstract fun setLit(lit: Boolean)

    fun containsObject(existence: MapObject): Boolean {
        return objects.contains(existence)
    }

    fun removeObject(ex: MapObject) {
        objects.remove(ex)
    }

    fun findObjectHit(p: MapObject): MapObject? {
        for (obj in objects) {
            if (p.hitTest(obj)) {
                return obj
            }
        }
        return null
    }

    fun findTrapHit(p: MapObject): Trap? {
        // The quadtree is rebuilt from the current traps on every call and covers the whole map in
        // pixels. retrieve gives nearby candidates, and hitTest makes the final decision.
        val quad = QuadTree<MapObject>(FloatRect(0f, 0f, widthPixels, heightPixels), 0, 10, 6)
        for (trap in traps) {
            quad.insert(trap)
        }
        val mapObjects = quad.retrieve(p)
        for (mapObject in mapObjects) {
            if (p.hitTest(mapObject)) {
                // Only traps were inserted into the tree, so the cast holds.
                return mapObject as Trap
            }
        }
        return null
    }

    fun spawnNpc(newNpc: BaseNPC, notInSight: Boolean) {
        val tmp: MutableList<BaseNPC> = ArrayList()
        tmp.add(newNpc)
        placeNpcs(tmp, notInSight)
    }

    fun removeNpc(npc: BaseNPC) {
        synchronized(npcs) { npcs.remove(npc) }
    }

    /**
     * NPC positions are searched against npcs itself, so the whole placement runs under the npcs
     * lock, including the appends.
     */
    fun placeNpcs(newNpcs: List<BaseNPC>, notInSight: Boolean) {
        synchronized(npcs) {
            if (ValueChecks.isEmpty(newNpcs)) return
            val posList = ArrayList<FloatPoint>()
            // The exit tile is blocked, and so are the entrance tile and its eight neighbours: up
            // to ten tiles in all. The last entry is the entrance tile offset by (+1, +1), and
            // relaxation removes that one first.
            if (exitGate != null) posList.add(exitGate!!.tileFromPosition)
            if (entranceGate != null) {
                val b = entranceGate!!.tileFromPosition
                for (h in -1..1) {
                    for (v in -1..1) {
                        posList.add(FloatPoint(b!!.x + v, b.y + h))
                    }
                }
            }
            val count = newNpcs.size
            npcLoop@ for (i in 0 until count) {
                val e: BaseNPC = newNpcs[i]
                if (e.position == null) {
                    var iteration = 0
                    var b: FloatPoint?
                    while (true) {
                        // This avoids tiles held by existing NPCs. A null result after 100 picks
                        // counts as one failed try.
                        b = findTileInRooms(npcs, 100, false)
                        if (b != null) {
                            // reject tiles at the gates and, if requested, tiles currently in view
                            var ok = ValueChecks.isEmpty(posList)
                            if (!ok) {
                                ok = true
                                for (pt in posList) {
                                    if (pt.x == b.x && pt.y == b.y) {
                                        ok = false
                                        break
                                    }
                                    if (notInSight) {
                                        val fov = shadowCaster
                                        // visible is indexed row first, so y comes before x.
                                        if (fov != null && fov.visible[b.y.toInt()][b.x.toInt()]) {
                                            ok = false
                                            break
                                        }
                                    }
                                }
                            }
                            if (ok) break
                        }
                        iteration++
                        if (iteration <= 100) continue
                        // too many failed tries: relax the restrictions
                        if (ValueChecks.isNotEmpty(posList)) posList.removeAt(posList.size - 1)
                        // A non-Boss NPC that finds no tile is dropped without being added.
                        if (e !is Boss) continue@npcLoop
                        // A Boss NPC shares the tile of the last listed NPC; with no NPCs
                        // yet, the count restarts and another 100 tries run with one fewer blocked
                        // tile.
                        if (npcs.size > 0) {
                            b = npcs[npcs.size - 1].tileFromPosition
                            break
                        }
                        iteration = 0
                    }
                    e.setPositionFromTile(b)
                    npcs.add(e)
                } else {
                    npcs.add(e)
                }
            }
        }
    }

    /**
     * The map width in tiles times DungeonHooks.scale. For example, 40 tiles at a scale of 16
     * gives 640 pixels.
     */
    val widthPixels: Float
        get() = width * DungeonHooks.scale

    val heightPixels: Float
        get() = height * DungeonHooks.scale

    /**
     * Assumes the argument is a Player and casts it. Any other type throws ClassCastException.
     */
    override fun positionOf(player: Any): FloatPoint {
        return (player as Player).tileFromPosition
    }

    /**
     * Holds the npcs lock so the list is not changed while it is used as the occupant list.
     */
    fun findTile(i: Int, ensureNoTrap: Boolean): FloatPoint? {
        synchronized(npcs) { return findTileInRooms(npcs, i, ensureNoTrap) }
    }

    fun generateLayout(
            dg: DungeonGenerator,
            gridWidth: Int,
            gridHeight: Int,
            mods: ((DungeonGenerator) -> DungeonGenerator)?) {
        // mods runs after generate and outlineWalls, so it sees the grid with walls already
        // outlined and can replace the generator.
        var generator = dg.generate().outlineWalls()
        if (mods != null) {
            generator = mods(generator)
        }
        val grid = generator.grid
        // The whole map is set to '#' first, so any cells beyond the generator's grid stay as
        // wall. A 50x40 map with a 40x30 grid keeps columns 40 to 49 and rows 30 to 39 as '#'.
        for (h in 0 until height) {
            for (w in 0 until width) {
                setTile(w, h, '#')
            }
        }
        // grid is read row first; gridHeight bounds the rows and gridWidth bounds the columns.
        for (h in 0 until gridHeight) {
            for (w in 0 until gridWidth) {
                setTile(w, h, grid[h][w])
            }
        }

        val rms = rooms
        // Rooms are read from dg rather than from the generator that mods returned. They are
        // appended to the existing list, which is not cleared first.
        for (r in dg.rooms) {
            // Rooms that are already DungeonArea instances are reused. Others are copied into a
            // new DungeonArea with the same bounds.
            val a = if (r is DungeonArea) r else DungeonArea(r.x, r.y, r.width, r.height)
            rms.add(a)
        }
    }

    fun findAdjacentFreeTile(fromTile: FloatPoint, tgts: List<MapObject>): FloatPoint? {
        val freeTiles = ArrayList<FloatPoint>()
        // h runs over x and v over y, covering the 3x3 block around fromTile. The centre is
        // skipped, which leaves up to eight candidates.
        for (h in fromTile.x.toInt() - 1..fromTile.x.toInt() + 1) {
            for (v in fromTile.y.toInt() - 1..fromTile.y.toInt() + 1) {
                if (h.toFloat() == fromTile.x && v.toFloat() == fromTile.y) {
                    continue
                }
                val b = FloatPoint(
                        h.toFloat(),
                        v.toFloat())
                if (isPassable(b) && isUnoccupied(b, tgts)) {
                    freeTiles.add(b)
                }
            }
        }
        // One candidate is chosen at random. It returns null only when no neighbour is both
        // passable and unoccupied.
        return if (ValueChecks.isEmpty(freeTiles)) {
            null
        } else freeTiles[RandomUtils.randomRange(0, freeTiles.size - 1)]
    }

    fun isPassable(tilePt: FloatPoint): Boolean {
        return isPassable(tilePt.x.toInt(), tilePt.y.toInt())
    }

    /**
     * Uses exact float equality on tile coordinates, the same test as findFreeTileAmong.
     */
    protected fun isUnoccupied(tile: FloatPoint, tgts: List<MapObject>): Boolean {
        for (i in tgts.indices) {
            val point = tgts[i].tileFromPosition
            if (point.x == tile.x && point.y == tile.y) {
                return false
            }
        }
        return true
    }
}
