/*
 * Marker at a position that lasts until more than 500 time units have passed since construction or
 * the supplied value exceeds the threshold.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.function.Supplier;
import com.lantafen.geometry.FloatPoint;

public class ThresholdEffect implements VisualEffect {
    private int threshold;
    private Supplier<Integer> valueSource;
    private long startTime;
    private FloatPoint position;

    public ThresholdEffect(FloatPoint position, int threshold, Supplier<Integer> valueSource) {
        this.threshold = threshold;
        this.valueSource = valueSource;
        startTime = DungeonHooks.timeProvider.get();
        this.position = position;
    }

    @Override
    public boolean update() {
        // The time check comes first, so valueSource is not called once time has run out; a value
        // equal to the threshold does not end it.
        return DungeonHooks.timeProvider.get() - startTime > 500 || valueSource.get() > threshold;
    }

    public int getThreshold() {
        return threshold;
    }

    public FloatPoint getPosition() {
        return position;
    }
}
