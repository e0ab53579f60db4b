/*
 * Base type for the cells of a character grid graph. Each node keeps its column, row and grid
 * symbol plus its outgoing connections, and the static walkability test is what the graph and the
 * ray check use to decide which cells can be entered.
 */
package com.lantafen.dungeon.pathfinding;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.utils.Array;

public abstract class AbstractGridNode<N extends AbstractGridNode<N>> {

    public final int column;
    public final int row;

    public final char symbol;

    protected Array<Connection<N>> connections;

    public AbstractGridNode(int column, int row, char symbol, Array<Connection<N>> connections) {
        this.column = column;
        this.row = row;
        this.symbol = symbol;
        this.connections = connections;
    }

    /**
     * Only the symbols ' ', '_' and '@' count as walkable; any other character, such as '#',
     * blocks movement.
     */
    public static boolean isWalkable(AbstractGridNode node) {
        return node.symbol == ' ' || node.symbol == '_' || node.symbol == '@';
    }

    // ===============================================================================================================
    // ~ Getters & Setters
    // ===============================================================================================================

    public Array<Connection<N>> getConnections() {
        return connections;
    }



}
