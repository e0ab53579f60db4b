/*
 * Indexed graph whose nodes can also be fetched by column and row.
 */
package com.lantafen.dungeon.pathfinding;

import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;

public interface NodeGraph<N extends AbstractGridNode<N>> extends IndexedGraph<N> {

    N nodeAt(int x, int y);

}
