/*
 * Concrete grid node that can compute its own flat index within the graph.
 */
package com.lantafen.dungeon.pathfinding;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.utils.Array;

public class GridNode extends AbstractGridNode<GridNode> {

    private int graphWidth;
    private int graphHeight;

    public GridNode(int width, int height, int column, int row, char symbol, int connectionCapacity) {
        super(column, row, symbol, new Array<Connection<GridNode>>(connectionCapacity));
        this.graphWidth=width;
        this.graphHeight=height;
    }

    /**
     * Column-major: column * graphHeight + row, the same layout GridGraph uses to store and look
     * up nodes.
     */
    public int index() {
        return column * graphHeight + row;
    }

}
