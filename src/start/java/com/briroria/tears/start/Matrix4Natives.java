/*
 * Stands in for the native methods of libGDX 1.9.10's Matrix4 (column-major 4x4 float arrays).
 * The Arm 64 natives (libGDX 1.9.12, the first with libgdxarm64.so) lack six of them, which that
 * release moved to Java; with this shadow both x86-64 and Arm 64 run the same code.
 */
package com.briroria.tears.start;

import com.badlogic.gdx.math.Matrix4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Matrix4.class)
public class Matrix4Natives {

    @Implementation
    protected static void mul(float[] a, float[] b) {
        // Each result entry (row, c) sits at index c*4+row, as in a; the product builds in a fresh
        // array because every entry reads a whole row of a, and writing into a in place would
        // spoil the entries computed after it.
        float[] r = new float[16];
        for (int c = 0; c < 4; c++)
            for (int row = 0; row < 4; row++)
                for (int k = 0; k < 4; k++)
                    r[c * 4 + row] += a[k * 4 + row] * b[c * 4 + k];
        // The product replaces a's contents (a = a·b); b is left as it was.
        System.arraycopy(r, 0, a, 0, 16);
    }

    @Implementation
    protected static void mulVec(float[] m, float[] v) {
        // The short form handles one vector: the three floats at the start of v (offset 0, count
        // 1, stride 3).
        mulVec(m, v, 0, 1, 3);
    }

    @Implementation
    protected static void mulVec(float[] m, float[] v, int offset, int count, int stride) {
        apply(m, v, offset, count, stride, 1, false);
    }

    @Implementation
    protected static void prj(float[] m, float[] v) {
        prj(m, v, 0, 1, 3);
    }

    @Implementation
    protected static void prj(float[] m, float[] v, int offset, int count, int stride) {
        apply(m, v, offset, count, stride, 1, true);
    }

    @Implementation
    protected static void rot(float[] m, float[] v) {
        rot(m, v, 0, 1, 3);
    }

    @Implementation
    protected static void rot(float[] m, float[] v, int offset, int count, int stride) {
        // With w = 0 the fourth column (m[12..14]) adds nothing, so the vector is rotated and
        // scaled but not translated.
        apply(m, v, offset, count, stride, 0, false);
    }

    /** Each vector (x, y, z, w) with w = 1 (0 turns the translation off); prj divides by the result's w. */
    private static void apply(float[] m, float[] v, int offset, int count, int stride, float w, boolean divide) {
        // offset is the first vector's x; each next vector starts stride floats later, so offset
        // 0, count 2, stride 5 reads x, y, z at 0..2, then at 5..7.
        for (int i = offset; count-- > 0; i += stride) {
            float[] r = new float[4];
            for (int row = 0; row < 4; row++)
                r[row] = v[i] * m[row] + v[i + 1] * m[4 + row] + v[i + 2] * m[8 + row] + w * m[12 + row];
            // Only x, y and z are written back. With divide, each is divided by the computed w, so
            // r = (2, 4, 6, 2) stores (1, 2, 3).
            for (int row = 0; row < 3; row++)
                v[i + row] = divide ? r[row] / r[3] : r[row];
        }
    }

    @Implementation
    protected static boolean inv(float[] m) {
        // Gauss-Jordan with partial pivoting on [m | I].
        double[][] a = new double[4][8];
        // Row index and column index are swapped when reading, because m is column-major while a
        // is indexed [row][column]; the right half starts as the identity.
        for (int row = 0; row < 4; row++) {
            for (int c = 0; c < 4; c++) a[row][c] = m[c * 4 + row];
            a[row][4 + row] = 1;
        }
        for (int c = 0; c < 4; c++) {
            int p = c;
            // Chooses, among the rows not yet used, the one with the largest magnitude in column
            // c, which keeps rounding error down in the divisions that follow.
            for (int row = c + 1; row < 4; row++) if (Math.abs(a[row][c]) > Math.abs(a[p][c])) p = row;
            // A zero pivot means the matrix is singular: false is returned and m is left
            // untouched.
            if (a[p][c] == 0) return false;
            double[] t = a[p]; a[p] = a[c]; a[c] = t;
            // Column c is cleared in every other row, above and below, so the left half ends up
            // diagonal; the rows are not scaled to 1 at this point.
            for (int row = 0; row < 4; row++) {
                if (row == c) continue;
                double f = a[row][c] / a[c][c];
                for (int k = 0; k < 8; k++) a[row][k] -= f * a[c][k];
            }
        }
        // Dividing each row's right half by its diagonal entry gives the inverse's row, which is
        // written back into m in column-major order.
        for (int row = 0; row < 4; row++)
            for (int c = 0; c < 4; c++) m[c * 4 + row] = (float) (a[row][4 + c] / a[row][row]);
        return true;
    }

    @Implementation
    protected static float det(float[] m) {
        // The determinant is computed as the product of the pivots from the same elimination, with
        // the sign flipped once for each row swap.
        double[][] a = new double[4][4];
        for (int row = 0; row < 4; row++) for (int c = 0; c < 4; c++) a[row][c] = m[c * 4 + row];
        double d = 1;
        for (int c = 0; c < 4; c++) {
            int p = c;
            for (int row = c + 1; row < 4; row++) if (Math.abs(a[row][c]) > Math.abs(a[p][c])) p = row;
            // A zero pivot column means the rows are dependent, so the determinant is 0.
            if (a[p][c] == 0) return 0;
            // With pivots 2 and 3 and one swap, d goes to -1, then -2, then -6.
            if (p != c) { double[] t = a[p]; a[p] = a[c]; a[c] = t; d = -d; }
            d *= a[c][c];
            for (int row = c + 1; row < 4; row++) {
                double f = a[row][c] / a[c][c];
                // Only columns from c onward change, because the columns to the left are already
                // zero below the diagonal.
                for (int k = c; k < 4; k++) a[row][k] -= f * a[c][k];
            }
        }
        return (float) d;
    }
}
