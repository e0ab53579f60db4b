/*
 * Converts paths to regions clipped to their own bounds and subtracts one region from another,
 * returning the outline of the remaining area as a new path.
 */
package com.lantafen.android.util;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class PathUtils
{
    public static Path difference(Path a, Path b)
    {
        Region ra = toRegion(a);
        Region rb = toRegion(b);
        // When quickReject is true the regions cannot overlap, so a's outline is returned
        // unchanged.
        if (!ra.quickReject(rb)) {
            ra.op(rb, Region.Op.DIFFERENCE);
        }
        return ra.getBoundaryPath();
    }

    public static Region toRegion(Path p)
    {

        RectF bounds = new RectF();
        p.computeBounds(bounds, true);

        Region r = new Region();
        // The clip rectangle is the float bounds rounded outward, so edge pixels of the path are
        // not cut off.
        r.setPath(p, new Region((int)Math.floor(bounds.left), (int)Math.floor(bounds.top), (int)Math.ceil(bounds.right), (int)Math.ceil(bounds.bottom)));

        return r;
    }
}
