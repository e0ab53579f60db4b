package com.lantafen.dungeon.deprecated;

/**
 * Reassigning these symbols does not change what isWalkable treats as floor.
 */
@Deprecated
public class Mazer {

    /**
     * the symbol to represent a floor in the grid
     */
    public static char floorChar = ' ';

    /**
     * the symbol to represent a wall in the grid
     */
    public static char wallChar = '#';


    protected enum Direction {
        Left,
        Top,
        Right,
        Bottom
    }


}
