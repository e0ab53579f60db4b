/*
 * A GeneratedFloor whose room layout comes from a RoomGenerator wrapped in a DeadEndFiller,
 * instead of the corridor or Delaunay generator the base class chooses.
 */
package com.briroria.tears.engine.object.dungeon.floor;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.c.RoomInfo;
import com.lantafen.dungeon.c.Spawner;
import com.lantafen.dungeon.generator.DeadEndFiller;
import com.lantafen.dungeon.generator.DungeonGenerator;
import com.lantafen.dungeon.generator.Room;
import com.lantafen.dungeon.generator.RoomGenerator;

import java.util.List;

import kotlin.Pair;

public class AlternateGeneratedFloor extends GeneratedFloor {
    public AlternateGeneratedFloor(Spawner source, CoreDungeon dungeon, CoreDungeon.ProgressType progressType,
                                   int floorNumber, boolean respawned, RoomInfo config) {
        super(source, dungeon, progressType, floorNumber, respawned, config);
    }

    @Override
    protected DungeonGenerator newGenerator(int dx, int dy, int minX, int minY, int lobbyMargin, int marginY, boolean specialInfo, List<Pair<Object, Room>> pairs) {
        // Only the size and the two minimums reach RoomGenerator. The margins, the special flag
        // and the reserved layout pairs are ignored, so no FixedLayout rooms are reserved on this
        // floor.
        return new DeadEndFiller(new RoomGenerator(dx, dy, minX, minY));
    }
}
