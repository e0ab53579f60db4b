/*
 * Holds a shadow's slope interval and its end cells; covers is true when another interval lies
 * inside this one, ends included.
 */
package com.lantafen.dungeon.fov

import com.lantafen.dungeon.generator.Point

class Projection(var startSlope:Float,var endSlope:Float,var startPos: Point, var endPos: Point) {
    fun covers(other:Projection) : Boolean {
        return startSlope <= other.startSlope && endSlope >= other.endSlope
    }
}
