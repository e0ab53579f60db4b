/*
 * Estimates the remaining cost between two grid nodes as their Manhattan distance, for example 3 +
 * 2 = 5 from column 1, row 2 to column 4, row 0.
 */
package com.lantafen.dungeon.pathfinding;

import com.badlogic.gdx.ai.pfa.Heuristic;

public class GridHeuristic<N extends AbstractGridNode<N>> implements Heuristic<N> {

    public GridHeuristic() {

    }

    public float manhattanDistance(N startNode, N endNode) {
        return ((float) (Math.abs(endNode.column - startNode.column) + Math.abs(endNode.row - startNode.row)));
    }

    @Override
    public float estimate(N startNode, N endNode) {
        return manhattanDistance(startNode, endNode);
    }


}
