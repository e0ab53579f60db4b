/*
 * Spawns an Explosion in front of the user, at a distance scaled by the user's radius and the
 * item's state. describe returns a translated label, and isAvail always allows use.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.npc.bullet.Explosion;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

public class ExplosionEffect implements Effect {

    @Override
    public String describe(Item item) {
        return Messages.translate("폭발");
    }

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    /**
     * Multiplier on the user's radius: 5 blessed, 4 normal and 3 cursed, with blessed checked
     * first. It is protected so subclasses can change the reach.
     */
    protected float getDistRatio(Item item) {
        if (item.isBlessed()) {
            return 5;
        } else if (item.isCursed()) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public void onExecute(Item item, Creature subj, Creature obj) {
        Explosion expl = new Explosion();
        expl.init(subj.getLevel());
        float dist = subj.getRadius() * getDistRatio(item);
        // A new point is built from the user's coordinates, so moving it does not touch the
        // position object the user returns.
        FloatPoint position = new FloatPoint(subj.getPosition().x, subj.getPosition().y);
        // Puts the blast dist ahead along the facing angle in radians. With radius 10, a normal
        // item and angle 0, it lands 40 toward +x.
        position.x += dist * GeoMath.fastCos(subj.getDegree());
        position.y += dist * GeoMath.fastSin(subj.getDegree());
        expl.setPosition(position);
        subj.getPlace().spawnMonster(expl);
    }
}
