/*
 * Holds a styleable attribute array for RecyclerView and the position of each attribute in it.
 * Each index constant below must match the entry's place in the array, so reordering the array
 * means updating them.
 */
package android.support.v7.d;

public final class a_2
{
    public static final class a_3
    {
        public static final int[] RecyclerView =
        {
                16842948, 16842993, 2130837669, 2130837727,
                2130837742, 2130837748
        };

        // Indices into the RecyclerView attribute array
        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_android_descendantFocusability = 1;

        public static final int RecyclerView_layoutManager = 2;

        public static final int RecyclerView_reverseLayout = 3;

        public static final int RecyclerView_spanCount = 4;

        /**
         * This is the last valid index: the array holds six entries, at positions 0 through 5.
         */
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
