/*
 * Keeps one octant's shadows as slope intervals sorted by start slope, merging each new shadow
 * into the neighbours it overlaps. isFullyShadowed holds only once everything has merged into the
 * single interval from 0 to 1.
 */
package com.lantafen.dungeon.fov

class ShadowList {
    val projections = mutableListOf<Projection>()

    val isFullyShadowed get() = projections.size == 1 && projections[0].startSlope==0f && projections[0].endSlope==1f
    fun isCovered(projection: Projection) : Boolean = projections.any { it.covers(projection) }
    /**
     * Finds the first interval whose start is not below the shadow's start, then merges with the
     * previous interval if that one ends past the shadow's start and with the next interval if
     * that one begins before the shadow's end. For example, [0,0.5] followed by [1/3,1] extends
     * the first interval to [0,1]. Intervals that merely touch stay separate.
     */
    fun addShadow(shadow: Projection) {
        var index = 0
        while (index < projections.size && projections[index].startSlope < shadow.startSlope)
            index++
        var overlappingPrevious = if (index > 0 && projections[index - 1].endSlope > shadow.startSlope)
            projections[index - 1]
        else
            null

        val overlappingNext = if (index < projections.size && projections[index].startSlope < shadow.endSlope)
            projections [index]
        else
            null

        if(overlappingNext != null) {
            // When the shadow bridges two intervals, the earlier one takes the later one's end and
            // the later one is dropped.
            if(overlappingPrevious != null) {
                overlappingPrevious.endSlope = overlappingNext.endSlope
                overlappingPrevious.endPos = overlappingNext.endPos
                projections.removeAt(index)
            } else {
                overlappingNext.startSlope = shadow.startSlope
                overlappingNext.startPos = shadow.startPos
            }
        } else {
            if(overlappingPrevious != null) {
                overlappingPrevious.endSlope = shadow.endSlope
                overlappingPrevious.endPos = shadow.endPos
                return
            } else {
                projections.add(index,shadow)
            }
        }
    }
}
