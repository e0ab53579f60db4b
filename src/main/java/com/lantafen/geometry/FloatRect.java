/*
 * A mutable axis-aligned rectangle given by its left, top, right and bottom edges, with helpers
 * for size, center, offset, intersection and point containment. Edges are never reordered, so a
 * rectangle with right less than left has a negative width and contains no point. equals compares
 * edges with ==.
 */
package com.lantafen.geometry;

public class FloatRect
{
    public float left;
    public float top;
    public float right;
    public float bottom;

    public FloatRect() {}

    public FloatRect(float left, float top, float right, float bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public FloatRect(FloatRect copy)
    {
        // A null source yields an all-zero rectangle.
        if (copy == null)
        {
            this.left = (this.bottom = this.right = this.top = 0.0F);
        }
        else
        {
            this.left = copy.left;
            this.top = copy.top;
            this.right = copy.right;
            this.bottom = copy.bottom;
        }
    }

    public static boolean intersects(FloatRect one, FloatRect two)
    {
        // The comparisons are strict, so rectangles that only share an edge do not intersect: x
        // ranges 0–10 and 10–20 return false.
        return (one.left < two.right) && (two.left < one.right) && (one.top < two.bottom) && (two.top < one.bottom);
    }

    public final float width()
    {
        return this.right - this.left;
    }

    public final float height()
    {
        return this.bottom - this.top;
    }

    public final float centerX()
    {
        return (this.left + this.right) * 0.5F;
    }

    public final float centerY()
    {
        return (this.top + this.bottom) * 0.5F;
    }

    public void offset(float dx, float dy)
    {
        this.left += dx;
        this.top += dy;
        this.right += dx;
        this.bottom += dy;
    }

    public void offsetTo(float newLeft, float newTop)
    {
        // Right and bottom shift by the same distance as left and top, which keeps the width and
        // height; they are updated first because they need the old left and top.
        this.right += newLeft - this.left;
        this.bottom += newTop - this.top;
        this.left = newLeft;
        this.top = newTop;
    }

    public boolean contains(float x, float y)
    {
        // Empty or inverted rectangles contain nothing; the left and top edges count as inside,
        // the right and bottom edges as outside.
        return (this.left < this.right) && (this.top < this.bottom) && (x >= this.left) && (x < this.right) && (y >= this.top) && (y < this.bottom);
    }

    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        FloatRect rect2 = (FloatRect)o;
        // With ==, 0.0 equals -0.0 and NaN never equals itself, so a rectangle with a NaN edge
        // equals only itself, by the identity check above.
        if (this.left != rect2.left) {
            return false;
        }
        if (this.top != rect2.top) {
            return false;
        }
        if (this.right != rect2.right) {
            return false;
        }
        return this.bottom == rect2.bottom;
    }

    public int hashCode()
    {
        // Zero edges hash to 0, so 0.0 and -0.0, which equals treats as the same, also hash alike.
        int result = this.left != 0.0F ? Float.floatToIntBits(this.left) : 0;
        result = 31 * result + (this.top != 0.0F ? Float.floatToIntBits(this.top) : 0);
        result = 31 * result + (this.right != 0.0F ? Float.floatToIntBits(this.right) : 0);
        result = 31 * result + (this.bottom != 0.0F ? Float.floatToIntBits(this.bottom) : 0);
        return result;
    }

    public String toString()
    {
        return "RectF(" + this.left + ", " + this.top + ", " + this.right + ", " + this.bottom + ")";
    }
}
