/*
 * Path of grid nodes that a path smoother can shorten, exposing each node's column and row as a 2D
 * position.
 */
package com.lantafen.dungeon.pathfinding;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.SmoothableGraphPath;
import com.badlogic.gdx.math.Vector2;

public class GridGraphPath<N extends AbstractGridNode<N>> extends DefaultGraphPath<N> implements SmoothableGraphPath<N, Vector2> {

    private Vector2 tmpPosition = new Vector2();

    /**
     * Every call returns the same tmpPosition object, so a caller must copy the vector before
     * asking for another index.
     */
    public Vector2 positionOf(int index) {
        AbstractGridNode node = nodes.get(index);
        return tmpPosition.set(node.column, node.row);
    }

    @Override
    public Vector2 getNodePosition(int index) {
        return positionOf(index);
    }

    @Override
    public void swapNodes(int index1, int index2) {
        nodes.set(index1, nodes.get(index2));
    }

    @Override
    public void truncatePath(int newLength) {
        nodes.truncate(newLength);
    }

}
