/*
 * Adds nine Particle effects to a creature's place, all at its position with twice its radius as
 * size, and with start y values 0, 20, up to 160.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.obj.Creature;

public class RingSpawner {
    public static void spawnRing(Creature creature) {
        // -1 has every color bit set.
        spawnRingColored(creature, -1);
    }

    public static void spawnRingColored(Creature creature, int color) {
        // spawn ring
        for (int i = 0; i < 9; i++) {
            creature.getPlace().addEffect(new Particle(creature.getPosition(), creature.getRadius() * 2f, color, i * 20));
        }
    }

    public static void spawnYellowRing(Creature creature) {
        // opaque yellow (0xFFFFFF00)
        spawnRingColored(creature, -256);
    }
}
