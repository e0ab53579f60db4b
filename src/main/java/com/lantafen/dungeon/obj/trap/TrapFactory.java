/*
 * Singleton that builds one trap chosen at random from the visible trap classes, optionally joined
 * by the hidden ones, and instantiates it reflectively. Callers pass includeInvisible and get back
 * either a new Trap or null when construction fails.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.tool.RandomUtils.randomRange;

import com.lantafen.dungeon.DungeonHooks;

import java.util.ArrayList;

import kotlin.Pair;

public final class TrapFactory {
	public static final TrapFactory instance = new TrapFactory();
	
    private TrapFactory() { }

    public final Trap createRandomTrap(boolean includeInvisible) {
        Trap trap = null;
        // The list is rebuilt on every call, so the set of candidates depends only on
        // includeInvisible.
        ArrayList<Class> classes = new ArrayList<>();

        classes.add(AttackPointTrap.class);
        classes.add(CurseItemTrap.class);
        classes.add(DarknessTrap.class);
        classes.add(DefencePointTrap.class);
        classes.add(PoisonTrap.class);
        classes.add(ScrollTrap.class);
        classes.add(SpeedTrap.class);
        classes.add(TeleportTrap.class);

        // With includeInvisible false the list holds 8 classes; with true it holds 15, and each
        // class gets one slot.
        if (includeInvisible) {
            classes.add(InvisibleAttackPointTrap.class);
            classes.add(InvisibleCurseItemTrap.class);
            classes.add(InvisibleDarknessTrap.class);
            classes.add(InvisibleDefencePointTrap.class);
            classes.add(InvisiblePoisonTrap.class);
            classes.add(InvisibleScrollTrap.class);
            classes.add(InvisibleTeleportTrap.class);
        }

        try {
            // The bounds 0 and size minus 1 match the valid indices, for example 0 and 7 when only
            // visible traps are listed.
            Class trapClass = classes.get(randomRange(0, classes.size() - 1));
            // newInstance needs an accessible no-argument constructor, which each listed class has
            // implicitly.
            trap = (Trap) trapClass.newInstance();
        } catch (Exception e) {
            // Any reflective failure goes to the error hook with a null first element, and the
            // method then returns null, so callers must handle a null trap.
            DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
        }

        return trap;
	}
}
