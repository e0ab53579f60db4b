/*
 * Builds a pathfinding graph from a char map indexed [row][column], with one node per cell stored
 * column by column. Each node then gets up to four connections to orthogonal neighbours that are
 * walkable. Lookups by position and by index share the column * height + row layout, and the
 * public uniformCost and target fields steer connection costs.
 */
package com.lantafen.dungeon.pathfinding;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.utils.Array;

public class GridGraph implements NodeGraph<GridNode> {

    private int width;
    private int height;

    private char[][] map;

    protected Array<GridNode> nodes;
    public boolean uniformCost;

    public GridNode target;


    public GridGraph(char[][] map) {
        this.map = map;
        this.width = map[0].length;
        this.height = map.length;

        this.nodes = new Array<GridNode>(width * height);
        this.uniformCost = false;
        this.target = null;

        // Columns are outer and rows inner, so the node at column i, row j lands at index i *
        // height + j, matching getNode and GridNode.index.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                nodes.add(new GridNode(width, height, i, j, map[j][i], 4));
            }
        }

        for (int i = 0; i < width; i++) {
            int id = height * i;
            for (int j = 0; j < height; j++) {
                GridNode node = nodes.get(id + j);

                // Bounds checks keep neighbours inside the grid. A blocked node still gets
                // connections out to walkable neighbours, but no connection ever leads into a
                // blocked cell.
                if (i > 0) connectNeighbor(node, -1, 0);
                if (j > 0) connectNeighbor(node, 0, -1);
                if (i < width - 1) connectNeighbor(node, 1, 0);
                if (j < height - 1) connectNeighbor(node, 0, 1);
            }
        }

    }

    private void connectNeighbor(GridNode node, int x, int y) {
        GridNode neighbor = getNode(node.column + x, node.row + y);

        if (AbstractGridNode.isWalkable(neighbor)) {
            node.getConnections().add(new GridConnection(this, node, neighbor));
        }
    }

    @Override
    public int getIndex(GridNode node) {
        return indexOf(node);
    }

    public int indexOf(GridNode node) {
        return node.index();
    }

    public GridNode getNode(int x, int y) {
        // Example: with height 2, column 2 and row 1 map to index 2 * 2 + 1 = 5.
        return nodes.get(x * height + y);
    }

    @Override
    public GridNode nodeAt(int x, int y) {
        return getNode(x, y);
    }

    @Override
    public int getNodeCount() {
        return nodes.size;
    }

    public Array<Connection<GridNode>> connectionsOf(GridNode node) {
        return node.getConnections();
    }

    @Override
    public Array<Connection<GridNode>> getConnections(GridNode node) {
        return connectionsOf(node);
    }
}
