/*
 * Computes field of view on a grid by shadow casting over eight octants, then outlines the result.
 * computeFov runs computeVisibility once for each (origin, radius) source and ORs each result into
 * visible, which is cleared on each call, and into seen, which keeps accumulating. Within an
 * octant, castOctant walks rows outward and uses a ShadowList of slope intervals to decide whether
 * each cell is hidden. tileBlocked decides which visible cells cast shadows. traceBoundary and
 * traceSeenBoundary read those arrays, so they reflect the latest computeFov call.
 */
package com.lantafen.dungeon.fov

import com.lantafen.dungeon.generator.Point
import com.lantafen.dungeon.generator.CellRect

class ShadowCaster(private val width:Int,private val height:Int,private val tileBlocked:(Int,Int)->Boolean) {
    val visible = Array<BooleanArray>(height,{BooleanArray(width,{_->false})})
    val seen  = Array<BooleanArray>(height,{BooleanArray(width,{_->false})})

    /**
     * Scans row-major, top to bottom and then left to right, returning Point(x, y) of the first
     * true cell, or null if none is true.
     */
    private fun findFirstVisible(map:Array<BooleanArray>) : Point? {
        for(i in 0 until height) {
            for(j in 0 until width) {
                if(map[i][j]) {
                    return Point(j,i)
                }
            }
        }

        return null
    }

    /**
     * Walks cell corners, with q as the previous corner and r as the current one, choosing each
     * step from r's direction relative to q and from the two cells ahead, so that marked cells
     * stay on the right of travel with y pointing down. It appends r and recurses once per step
     * until it returns to p.
     */
    private fun traceEdge(map:Array<BooleanArray>, coords:MutableList<Point>, p:Point,q:Point,r:Point){
        coords.add(r)
        if(r==p)
            return
        val rr = if(r.x<=q.x) {
            if(r.y>q.y) {
                if (isMarked(map,r.x,r.y))
                    Point(r.x + 1, r.y)
                else if (isMarked(map,r.x - 1, r.y))
                    Point(r.x, r.y + 1)
                else
                    Point(r.x - 1, r.y)
            } else if(r.x<q.x){
                if(isMarked(map,r.x-1,r.y)) {
                    Point(r.x,r.y+1)
                } else {
                    if(!isMarked(map,r.x-1,r.y-1))
                        Point(r.x,r.y-1)
                    else
                        Point(r.x-1,r.y)
                }
            } else {
                // Reached with r.y >= q.y only when r equals q, meaning no movement, which ends
                // the trace.
                if (r.y>=q.y)
                    return
                if(!isMarked(map,r.x-1,r.y-1)) {
                    if (isMarked(map,r.x, r.y - 1))
                        Point(r.x, r.y - 1)
                    else
                        Point(r.x + 1, r.y)
                } else {
                    Point(r.x-1,r.y)
                }
            }
        } else {
            if (isMarked(map,r.x, r.y - 1))
                Point(r.x, r.y - 1)
            else if (isMarked(map,r.x, r.y))
                Point(r.x + 1, r.y)
            else
                Point(r.x, r.y + 1)
        }
        traceEdge(map, coords, p, r, rr)
    }
    /**
     * Cells off the grid count as unmarked, so the outline closes around marked cells on the grid
     * edge.
     */
    private fun isMarked(map:Array<BooleanArray>,x:Int,y:Int) : Boolean {
        return !((x < 0 || width <= x ||
                y < 0 || height <= y)) && map[y][x]
    }

    /**
     * The origin must lie on the grid. It is set explicitly because castOctant starts at row 1.
     */
    private fun computeVisibility(origin:Point,radius:Int) : Array<BooleanArray> {
        val res = Array<BooleanArray>(height,{BooleanArray(width,{_->false})})
        for(i in 0 until 8) {
            castOctant(origin,i,radius,res)
        }
        res[origin.y][origin.x] = true
        return res
    }

    /**
     * Rows run from 1 to radius and columns from 0 to row, so reach is measured as the larger of
     * the two offsets. The row loop stops when the row's axis cell leaves the grid. Cells on axes
     * and diagonals are shared with the neighbouring octant, and the octant written later replaces
     * the value written earlier, even with false. Once the list is fully shadowed, every remaining
     * cell is written false.
     */
    private fun castOctant(origin:Point,octant:Int,radius:Int,map:Array<BooleanArray>) : List<Projection> {
        val list = ShadowList()
        val frustum = CellRect(0,0,width,height)
        var shadowed = false
        for(row in 1..radius) {
            if(!frustum.containsCell(transformOctant(row,0,octant).x + origin.x, transformOctant(row,0,octant).y + origin.y))
                break
            for(col in 0..row) {
                val p = transformOctant(row,col,octant)
                val pp = Point(p.x + origin.x, p.y + origin.y)
                if(!frustum.containsCell(pp.x,pp.y))
                    break
                if(shadowed) {
                    map[pp.y][pp.x] = false
                } else {
                    val uProj = makeProjection(row,col)
                    // A cell is hidden only if a single existing shadow covers its whole interval.
                    val visible = !list.isCovered(uProj)
                    map[pp.y][pp.x] = visible
                    if (visible) {
                        if (tileBlocked(pp.x, pp.y)) {
                            list.addShadow(uProj)
                            shadowed = list.isFullyShadowed
                        }
                    }
                }
            }
        }
        return list.projections
    }

    /**
     * Row i and column j give the slopes j/(i+2) to (j+1)/(i+1); for example, row 1, column 0
     * gives 0 to 0.5, and row 1, column 1 gives 1/3 to 1.
     */
    fun makeProjection(i:Int,j:Int) : Projection {
        return Projection(j.toFloat()/(i+2).toFloat(),
                (j+1).toFloat()/(i+1).toFloat(),
                Point(j,i+2),
                Point(j+1,i+1))
    }

    /**
     * Maps an octant-local (row, col) to a grid offset. Octant 0 points toward negative y and
     * sweeps toward positive x, and the octants then proceed clockwise on screen. Any other octant
     * number throws.
     */
    fun transformOctant(row:Int,col:Int,octant:Int) : Point {
        return when(octant) {
            0->Point(col,-row)
            1->Point(row,-col)
            2->Point(row,col)
            3->Point(col,row)
            4->Point(-col,row)
            5->Point(-row,col)
            6->Point(-row,-col)
            7->Point(-col,-row)
            else->throw Error()
        }
    }

    fun computeFov(from: List<Pair<Point, Int>>) {
        // Cells that no source reaches in this call end up false in visible.
        for (row in visible) row.fill(false)
        for (pair in from) {
            // visible gains what each source of this call shows; seen only ever gains cells, so it
            // keeps everything earlier sources and calls revealed.
            val front = computeVisibility(pair.first, pair.second)
            for (i in 0 until height) {
                for (j in 0 until width) {
                    if (front[i][j]) {
                        visible[i][j] = true
                        seen[i][j] = true
                    }
                }
            }
        }
    }

    /**
     * Returns the corners of the outline of the region containing the first visible cell, with the
     * start corner at both ends, or an empty array if no cell is visible. Other disconnected
     * regions and holes are not traced.
     */
    fun traceBoundary() : Array<Point> {
        val coords = mutableListOf<Point>()
        val p = findFirstVisible(visible)
        if(p!=null) {
            coords.add(p)
            traceEdge(visible,coords,p,p,Point(p.x+1,p.y))
        }
        return coords.toTypedArray()
    }

    /**
     * Same as traceBoundary, but over every cell seen so far.
     */
    fun traceSeenBoundary() : Array<Point> {
        val coords = mutableListOf<Point>()
        val p = findFirstVisible(seen)
        if(p!=null) {
            coords.add(p)
            traceEdge(seen,coords,p,p,Point(p.x+1,p.y))
        }
        return coords.toTypedArray()
    }
}
