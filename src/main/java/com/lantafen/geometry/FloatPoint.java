/*
 * A mutable pair of float coordinates with value equality. equals uses Float.compare, so NaN
 * equals NaN and 0.0 is unequal to -0.0.
 */
package com.lantafen.geometry;

public class FloatPoint
{
    public float x;
    public float y;

    public FloatPoint()
    {

    }

    public FloatPoint(float x, float y)
    {
        this.x = x;
        this.y = y;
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
        FloatPoint p = (FloatPoint)o;
        if (Float.compare(p.x, this.x) != 0) {
            return false;
        }
        return Float.compare(p.y, this.y) == 0;
    }

    public int hashCode()
    {
        // Zero maps to 0, so 0.0 and -0.0 hash alike even though equals tells them apart; the
        // point (a, b) hashes as 31 * bits(a) + bits(b).
        int result = this.x != 0.0F ? Float.floatToIntBits(this.x) : 0;
        result = 31 * result + (this.y != 0.0F ? Float.floatToIntBits(this.y) : 0);
        return result;
    }

    public String toString()
    {
        return "PointF(" + this.x + ", " + this.y + ")";
    }
}
