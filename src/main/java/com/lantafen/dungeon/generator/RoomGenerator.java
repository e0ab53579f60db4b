package com.lantafen.dungeon.generator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.lantafen.tool.RandomUtils;

import kotlin.Pair;

public class RoomGenerator extends RoomSupplier {

    /**
     * Constructor with default limits.
     *
     * @param gridWidth
     * @param gridHeight
     * @param minRoomSize
     * @param maxRoomSize
     */
    public RoomGenerator(int gridWidth, int gridHeight, int minRoomSize, int maxRoomSize) {
        super(gridWidth, gridHeight, minRoomSize, maxRoomSize);
    }

    /**
     * Main constructor.
     *
     * @param gridWidth
     * @param gridHeight
     * @param minRoomSize
     * @param maxRoomSize
     * @param minRoomCount
     * @param maxRoomCount
     * @param allowDiagonal
     */
    public RoomGenerator(int gridWidth, int gridHeight, int minRoomSize, int maxRoomSize, int minRoomCount, int maxRoomCount, boolean allowDiagonal) {
        super(gridWidth, gridHeight, minRoomSize, maxRoomSize, minRoomCount, maxRoomCount, allowDiagonal);
    }

    // ===============================================================================================================
    // ~ Dungeon Operations
    // ===============================================================================================================


    /**
     * Places a set of rooms inside the 2D array space.
     *
     * @param attempts amount of attempts to try and place a room
     * @return the placed rooms, or null if none could be placed
     */
    private Layout placeRooms(int attempts) {
        List<Room> rooms = new ArrayList<Room>();
        Map<Object, Room> linkedRooms = new HashMap<Object, Room>();

        Pair<Object, Room> reservedRoom = null;

        // list to keep track of any "lost" rooms that need to be placed
        LinkedList<Pair<Object, Room>> ejectedReserves = new LinkedList<Pair<Object, Room>>();
        // This is a copy, so placing reserves never alters the list getReserved() returns. The
        // Room objects themselves are shared and get moved.
        if (getReserved() != null) {
            ejectedReserves.addAll(getReserved());
        }

        // randomize the the amount of rooms
        int count = RandomUtils.randomRange(getMinRoomCount(), getMaxRoomCount());

        // attempt to create a room (placement wise)
        int retries = 0;    // amount of times the generator tried to create and place a new room
        while (rooms.size() < count && retries < 10) {

            // attempts to use a reserved room, otherwise create one on the fly
            reservedRoom = ejectedReserves.size() > 0 ? ejectedReserves.getFirst() : null;
            int width, height;
            // Reserves are tried first, in order. A rejected reserve stays at the front and is
            // retried on the next pass.
            if (reservedRoom != null) {
                Room room = reservedRoom.getSecond();
                width = room.width;
                height = room.height;
            } else {
                // An even offset keeps each size at the parity of getMinRoomSize(). Height uses
                // getMinRoomSize() as its base too.
                width = getMinRoomSize() + (RandomUtils.randomRange(0, (getMaxRoomSize() - getMinRoomSize()) / 2) * 2);
                height = getMinRoomSize() + (RandomUtils.randomRange(0, (getMaxRoomSize() - getMinRoomSize()) / 2) * 2);
            }

            // find a empty space
            int x = RandomUtils.randomRange(1, getGridWidth() / 2 * 2 - width - 2);
            // Positions are forced odd, and the increment can land one cell past the drawn range.
            if (x % 2 == 0) ++x;
            int y = RandomUtils.randomRange(1, getGridHeight() / 2 * 2 - height - 2);
            if (y % 2 == 0) ++y;

            // if a reserved room was passed, update it's arguments directly
            Room newRoom;
            if (reservedRoom != null) {
                newRoom = reservedRoom.getSecond();
                newRoom.moveTo(x, y);
            } else {
                newRoom = new Room(x, y, width, height);
            }

            // if room overlaps ignore, conflicts, else add
            if (isAreaFree(rooms, newRoom)) {
                rooms.add(newRoom);    // add the new room to groups
                // if linked rooms exist (manual assignment), re-assign the instance
                if (reservedRoom != null) {
                    // linkedRooms maps each reservation key to its placed room.
                    linkedRooms.put(reservedRoom.getFirst(), newRoom);
                    ejectedReserves.remove(reservedRoom);
                }
                // Only ten consecutive failures end the loop, because each success resets the
                // counter.
                retries = 0;
            } else {
                ++retries;
            }
        }

        // backup check to prevent empty groups
        if (rooms.size() < getMinRoomSize()) {
            // Too few rooms restarts placement from scratch, up to attempts more times. After that
            // a partial layout is returned, or null if nothing was placed.
            return attempts > 0 ? placeRooms(attempts - 1) : rooms.size() > 0 ? new Layout(rooms, linkedRooms) : null;
        } else {
            return new Layout(rooms, linkedRooms);
        }

    }

    // ===============================================================================================================
    // ~ Implementation
    // ===============================================================================================================

    @Override
    public Layout createLayout() {
        return placeRooms(10);
    }

}
