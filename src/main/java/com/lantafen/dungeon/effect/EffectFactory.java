/*
 * Builds pairs of ChangingText effects at one position and supplies the ValueChanger functions
 * they use. The first text of a pair keeps its alpha for 500 time units and then loses 10 per
 * update at a fixed scale; the second loses 5 alpha per update while its scale grows.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.geometry.FloatPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class for creating visual effects
 */
public class EffectFactory {


    private static Float growFloat(Float f, long creationTime, int updates) {
        // Integer division sets the growth step: updates 0 to 9 add nothing, 10 to 19 add 1% of
        // the current value, 20 to 29 add 2%, so scale compounds.
        return f + f * (updates / 10) * 0.01f;
    }

    private static Integer shrinkInteger(Integer value, long creationTime, int updates) {
        return value - 5;
    }

    public static List<VisualEffect> createTextEffects(FloatPoint position, String text) {
        List<VisualEffect> list = new ArrayList<>();
        list.add(new ChangingText(position, text, -1, true, EffectFactory::decayInteger, EffectFactory::keepFloat));
        list.add(new ChangingText(position, text, -1, true, EffectFactory::shrinkInteger, EffectFactory::growFloat));

        return list;
    }

    private static Float keepFloat(Float f, long creationTime, int updates) {
        return f;
    }

    private static Integer decayInteger(Integer value, long creationTime, int updates) {

        // Compares the current time with the creation time the caller passes in.
        return DungeonHooks.timeProvider.get() - creationTime > 500 ? value - 10 : value;
    }


}
