/*
 * Finds tile paths with gdx-ai's indexed A* over a GridGraph built from the tile grid, and
 * optionally thins the result with a raycast-based PathSmoother.
 */
package com.lantafen.dungeon.pathfinding

import com.lantafen.dungeon.generator.Point
import com.badlogic.gdx.ai.pfa.PathSmoother
import com.badlogic.gdx.ai.pfa.SmoothableGraphPath
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder
import com.badlogic.gdx.math.Vector2

class PathFinder(private val tiles:Array<CharArray>,private val diagonal:Boolean,private val smooth:Boolean) {
    private val graph = GridGraph(tiles)
    private val pathFinder:IndexedAStarPathFinder<GridNode>
    private val smoother:PathSmoother<GridNode, Vector2>
    private val heuristic = GridHeuristic<GridNode>()
    init {
        graph.uniformCost = diagonal
        // The second argument disables search metrics.
        pathFinder = IndexedAStarPathFinder<GridNode>(graph, false)

        val rayCastCollision = GridRaycastDetector(graph)
        smoother = PathSmoother(rayCastCollision)
    }

    fun findPath(fromTile:Point,toTile:Point) : com.badlogic.gdx.utils.Array<GridNode> {
        val path = GridGraphPath<GridNode>()
        path.clear()

        val startNode = graph.getNode(fromTile.x,fromTile.y)
        val endNode = graph.getNode(toTile.x,toTile.y)
        graph.target=startNode

        // The found flag is ignored, so an unreachable target returns a path with no nodes.
        pathFinder.searchNodePath(startNode,endNode,heuristic,path)
        if(smooth) {
            // Smoothing removes intermediate nodes wherever the raycast detector finds a clear
            // straight line between the remaining nodes.
            smoother.smoothPath(path)
        }
        return path.nodes
    }
}
