/*
 * Angle helpers that wrap results back into the range from -PI to PI, float distance and midpoint
 * math, clamping a rectangle inside a viewport, and table-based sine and cosine. Each table holds
 * 131072 samples over one full turn. A table is either supplied through its setter or built lazily
 * under the class lock on first use, and is published through a volatile field so other threads
 * see the finished array.
 */
package com.lantafen.geometry;

public class GeoMath
{
    /**
     * This field is public and not final, so callers can change it; subtractAngles and both table
     * builders read it.
     */
    public static double TWO_PI = 6.283185307179586D;
    public static double BASE_ANGLE = 3.141592653589793D;
    private static volatile double[] sinTable;
    private static volatile double[] cosTable;

    public static double toRadians(double a)
    {
        return a * Math.PI / 180.0D;
    }

    public static double toDegrees(double a)
    {
        return a * 180.0D / Math.PI;
    }

    public static double rotateAngle(double angleA, double rotate)
    {
        // A positive rotate is added; zero or a negative value is subtracted as its absolute
        // value, so both paths wrap the result.
        return rotate > 0.0D ? addAngles(angleA, rotate) : subtractAngles(angleA, rotate * -1.0D);
    }

    public static double addAngles(double angleA, double angleB)
    {
        double result = angleA + angleB;
        // Wraps by one full turn: 3.0 + 1.0 = 4.0 becomes about -2.283.
        if (result >= Math.PI) {
            result = result - Math.PI + -Math.PI;
        }
        return result;
    }

    public static double subtractAngles(double angleA, double angleB)
    {
        double result = angleA - angleB;
        // -3.0 - 1.0 = -4.0 wraps to about 2.283.
        if (result <= -Math.PI) {
            result += TWO_PI;
        }
        return result;
    }

    public static double reflectAngle(double a)
    {
        // Reflects the angle to the mirror position on the other side: a = 0.5 gives distance
        // about 2.142 and a result of about 2.642, and 2.642 maps back to about 0.5.
        double distance = Math.abs(Math.abs(a) - 1.5707963267948966D) * 2.0D;
        return Math.abs(a) < 1.5707963267948966D ? a < 0.0D ? a - distance : a + distance : a < 0.0D ? a + distance : a - distance;
    }

    public static double negate(double a)
    {
        return a * -1.0D;
    }

    public static float distance(float leftX, float leftY, float rightX, float rightY)
    {
        return (float)Math.sqrt((rightX - leftX) * (rightX - leftX) + (rightY - leftY) * (rightY - leftY));
    }

    public static float distance(FloatPoint left, FloatPoint right)
    {
        return distance(left.x, left.y, right.x, right.y);
    }

    public static FloatPoint midpoint(float leftX, float leftY, float rightX, float rightY)
    {
        // Computed as left plus half the gap, rather than as the average of the two ends.
        float mx = leftX + (rightX - leftX) / 2.0F;
        float my = leftY + (rightY - leftY) / 2.0F;

        return new FloatPoint(mx, my);
    }

    public static FloatPoint midpoint(FloatPoint left, FloatPoint right)
    {
        return midpoint(left.x, left.y, right.x, right.y);
    }

    // Returns the top-left position for rect: centered when it fits in width x height,
    // otherwise moved so that no gap is left at the edges.
    public static FloatPoint computeClampOffset(FloatRect rect, float width, float height)
    {
        FloatPoint offset = new FloatPoint();
        // With width 100: a rect 60 wide gets x 20. A rect 150 wide gets 0 at left 10, gets -50 at
        // left -80 (its right edge would otherwise sit at 70), and keeps -20 at left -20.
        if (rect.width() <= width) {
            offset.x = (width / 2.0F - rect.width() / 2.0F);
        } else if (rect.left > 0.0F) {
            offset.x = 0.0F;
        } else if (rect.left + rect.width() < width) {
            offset.x = (width - rect.width());
        } else {
            offset.x = rect.left;
        }
        if (rect.height() <= height)
        {
            offset.y = (height / 2.0F - rect.height() / 2.0F);
        }
        else
        {
            if (rect.top > 0.0F)
            {
                offset.y = 0.0F;
                // This early return still yields the full offset, since x was set above.
                return offset;
            }
            if (rect.top + rect.height() < height) {
                offset.y = (height - rect.height());
            } else {
                offset.y = rect.top;
            }
        }
        return offset;
    }

    public static FloatRect inflateRect(FloatRect other, float value)
    {
        // A negative value shrinks the rectangle, and shrinking by more than half the width or
        // height leaves inverted edges.
        return new FloatRect(other.left - value, other.top - value, other.right + value, other.bottom + value);
    }

    public static void setSinTable(double[] table)
    {
        // The table is stored as given, and fastSin then indexes it up to 131071, so it needs at
        // least 131072 entries.
        sinTable = table;
    }

    public static boolean hasSinTable()
    {
        return sinTable != null;
    }

    // Table lookup; 20860.756700940907 is 131072 / (2 * PI)
    public static final double fastSin(double theta)
    {
        // Double-checked locking: once the table exists, the volatile read skips the lock, and the
        // second check stops two threads from both building it.
        if (sinTable == null) {
            synchronized (GeoMath.class)
            {
                if (sinTable == null)
                {
                    double[] table = new double[131072];
                    for (int i = 0; i < 131072; i++)
                    {
                        double angle = i / 131072.0D * TWO_PI;
                        table[i] = Math.sin(angle);
                    }
                    sinTable = table;
                }
            }
        }
        // The cast truncates toward zero and % keeps the sign, so negative angles yield negative
        // indexes, which are shifted up by one table length: theta -0.0001 truncates to -2 and
        // reads entry 131070.
        int tIndex = (int)(theta * 20860.756700940907D) % 131072;
        if (tIndex < 0) {
            return sinTable[(tIndex + 131072)];
        }
        return sinTable[tIndex];
    }

    public static void setCosTable(double[] table)
    {
        // Like the sine table, this must hold at least 131072 entries.
        cosTable = table;
    }

    public static boolean hasCosTable()
    {
        return cosTable != null;
    }

    public static final double fastCos(double theta)
    {
        if (cosTable == null) {
            synchronized (GeoMath.class)
            {
                if (cosTable == null)
                {
                    double[] table = new double[131072];
                    for (int i = 0; i < 131072; i++)
                    {
                        double angle = i / 131072.0D * TWO_PI;
                        table[i] = Math.cos(angle);
                    }
                    cosTable = table;
                }
            }
        }
        // Uses the same index mapping as fastSin: theta 0 reads cosTable[0], which is 1.
        int tIndex = (int)(theta * 20860.756700940907D) % 131072;
        if (tIndex < 0) {
            return cosTable[(tIndex + 131072)];
        }
        return cosTable[tIndex];
    }
}
