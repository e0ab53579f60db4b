/*
 * Mutable integer rectangle held as left, top, right and bottom edges, with right and bottom
 * exclusive in hit tests, and equality and hashing over all four fields.
 */
package com.lantafen.geometry;

public final class IntRect
{
    public int left;
    public int top;
    public int right;
    public int bottom;

    public IntRect() {}

    public IntRect(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Keeps the size: right and bottom shift by the offset from the old left and top before those
     * are replaced, so (2,3,10,8) moved to (5,5) becomes (5,5,13,10).
     */
    public void moveTo(int newLeft, int newTop)
    {
        this.right += newLeft - this.left;
        this.bottom += newTop - this.top;
        this.left = newLeft;
        this.top = newTop;
    }

    /**
     * An empty or inverted rectangle contains no point; otherwise left and top are inside and
     * right and bottom outside, so (0,0,4,4) holds (3,3) but not (4,0).
     */
    public boolean contains(int x, int y)
    {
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
        IntRect other = (IntRect)o;
        if (this.left != other.left) {
            return false;
        }
        if (this.top != other.top) {
            return false;
        }
        if (this.right != other.right) {
            return false;
        }
        return this.bottom == other.bottom;
    }

    public int hashCode()
    {
        int result = this.left;
        result = 31 * result + this.top;
        result = 31 * result + this.right;
        result = 31 * result + this.bottom;
        return result;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder(32);
        sb.append("Rect(").append(this.left).append(", ").append(this.top).append(" - ").append(this.right).append(", ").append(this.bottom).append(")");

        return sb.toString();
    }
}
