/*
 * Copies a FloatRect's left, top, right and bottom edges into a new android.graphics.RectF.
 */
package com.lantafen.android.util;

import android.graphics.RectF;

import com.lantafen.geometry.FloatRect;

public class RectFConverter
{
    public static RectF toRectF(FloatRect frect)
    {
        return new RectF(frect.left, frect.top, frect.right, frect.bottom);
    }
}
