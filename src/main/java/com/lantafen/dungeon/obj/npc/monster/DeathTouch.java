/*
 * A slow, heavy-hitting Darkness variant that answers direct hits with a DelayedBlast pattern. The
 * pattern is built in init from the current place and this creature, so init must run before
 * onHitted. onHitted fires it only when the attacker is not a Bomb, Bullet or Monster, so
 * projectiles and other monsters never trigger it.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.skill2.DelayedBlast;
import com.lantafen.dungeon.obj.npc.bullet.Bomb;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.gdx.Messages;

/**
 * Death Touch
 */
public class DeathTouch extends Darkness {

    private DelayedBlast enemyRingTimeExplosionPattern;
    private long lastHitInvoke;

    @Override public String getId() { return "PDA1"; }
    @Override public float getProtectorBreakerRatio() { return 3; }
    @Override public float getAttackPoint() { return super.getAttackPoint() * 10; }
    @Override public float getDefencePoint() { return super.getDefencePoint() * 0.1f; }
    @Override public double getRotateAmount() { return 0.007D; }
    @Override public String getName() { return Messages.translate("배척"); }
    @Override public String getSignature() { return "e"; }

    @Override
    public void init(int level) {
        super.init(level);
        setSpeed(DungeonFormulas.getBaseSpeed() * 0.2f);
        // Created anew on each init, replacing any earlier pattern.
        enemyRingTimeExplosionPattern = new DelayedBlast(place.get(), this, 1000L, level, 2, 10);
    }

    @Override
    public void onHitted(Creature attacker) {
        if (!(attacker instanceof Bomb)
            && !(attacker instanceof Bullet)
            && !(attacker instanceof Monster)) {
            enemyRingTimeExplosionPattern.fire();
        }
    }

}
