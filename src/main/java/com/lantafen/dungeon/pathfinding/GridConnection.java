/*
 * Edge between two grid nodes whose cost the pathfinder reads, switched by settings on the owning
 * graph.
 */
package com.lantafen.dungeon.pathfinding;

import com.badlogic.gdx.ai.pfa.DefaultConnection;

public class GridConnection extends DefaultConnection<GridNode> {

    static final float diagonalCost = (float) Math.sqrt(2);

    GridGraph graph;

    public GridConnection(GridGraph graph, GridNode fromNode, GridNode toNode) {
        super(fromNode, toNode);
        this.graph = graph;
    }

    @Override
    public float getCost() {
        // With uniformCost set, every step costs 1; otherwise it costs sqrt(2) only when the
        // destination shares neither column nor row with graph.target.
        if (graph.uniformCost) return 1;
        return (getToNode().column != graph.target.column && getToNode().row != graph.target.row) ? diagonalCost : 1f;
    }
}
