package com.lantafen.dungeon.deprecated;

/**
 * The floor and start symbols are among those AbstractGridNode.isWalkable accepts, and the wall
 * symbol is not.
 */
@Deprecated
public class DungeonGenerator {

    /**
     * the symbol to represent a floor in the grid
     */
    public static char floorChar = ' ';

    /**
     * the symbol to represent a wall in the grid
     */
    public static char wallChar = '#';

    /**
     * the symbol to represent a start node in the grid
     */
    public static char startChar = '@';


    protected enum Direction {
        Left,
        Top,
        Right,
        Bottom
    }




}
