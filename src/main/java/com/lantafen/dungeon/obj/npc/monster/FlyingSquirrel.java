/*
 * A Yokai that alternates between Yokai's own movement and a dash that bounces off walls. onMove
 * switches mode when moveScheduled passes, then either delegates to Yokai or runs the dash. The
 * dash turns toward the player until aligned, moves straight, and picks a reflected heading when a
 * move is blocked. targeted, bounceContinue and onHitted decide when the dash re-aims, and
 * onBounce is a hook for effects returned on each bounce.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

import java.util.List;

/** 긴발톱요괴 **/
public class FlyingSquirrel extends Yokai {

    private MoveType moveType;
    private long moveScheduled;
    private boolean targeted;
    /**
     * False unless a subclass calls setCanNormalMove(true). While false, every switch lands on
     * Special again, so the creature never uses Yokai's movement.
     */
    private boolean canNormalMove;
    /**
     * Count of consecutive blocked dash moves; any successful move resets it to 0.
     */
    private int bounceContinue;

    protected MoveType getMoveType() {
        return moveType;
    }

    protected void setCanNormalMove(boolean b) {
        canNormalMove = b;
    }

    @Override public String getId() { return "PYO0"; }
    @Override public float getAttackPoint() { return super.getAttackPoint() * 0.3f; }
    @Override public float getDefencePoint() { return super.getDefencePoint() * 0.2f; }
    @Override public double getRotateAmount() { return 0.03D; }
    @Override public String getName() { return Messages.translate("긴발톱요괴"); }
    @Override public String getSignature() { return "c"; }

    @Override
    public void init(int level) {
        super.init(level);
        // Starts in Special with its first switch 20 s away. The speed line below therefore always
        // gets the Special speed of twice the base speed.
        moveType = MoveType.Special;
        moveScheduled = DungeonHooks.timeProvider.get() + 20000L;
        setSpeed(DungeonFormulas.getBaseSpeed() * (moveType == MoveType.Nomal ? 0.5f : 2f));
    }

    @Override
    public void onAttack(Creature target, float damage) {
        super.onAttack(target, damage);
        if (getLevel() > 30) {
            if (target instanceof Player) {
                target.registerBleedingAdj(60000L); // 1min
            }
        }
    };

    @Override
    public void onHitted(Creature attacker) {
        // Bullet hits are ignored; any other hit clears targeted, so the next Special call re-aims
        // at the player.
        if (attacker instanceof Bullet) {
            return;
        }
        targeted = false;
    }

    protected List<BaseNPC> onBounce() {
        return null;
    }

    @Override
    public List<BaseNPC> onMove(CoreDungeon dung, Creature player) {
        long now = DungeonHooks.timeProvider.get();
        if (now > moveScheduled) {
            targeted = false;
            // 교대 패턴
            moveType = (canNormalMove && moveType == MoveType.Special) ? MoveType.Nomal : MoveType.Special;
            moveScheduled = DungeonHooks.timeProvider.get() + (moveType == MoveType.Nomal ? 6000 : 20000);
            setSpeed(DungeonFormulas.getBaseSpeed() * (moveType == MoveType.Nomal ? 0.5f : 2f));
        }

        if (moveType == MoveType.Nomal) {
            return super.onMove(dung, player);
        }

        // After four blocked moves in a row, the dash gives up its heading and re-aims at the
        // player.
        if (bounceContinue > 3) {
            bounceContinue = 0;
            targeted = false;
        }

        if (!targeted) {
            FloatPoint pos = getPosition();
            FloatPoint ppos = player.getPosition();
            double rot = getRotateAmount();
            double rad = Math.atan2(ppos.y - pos.y, ppos.x - pos.x);
            if (Math.abs(rad - getDegree()) > 2 * rot) {
                if (getRotateNeededCW(rad) < Math.PI) {
                    rotateDegreeCW(rot);
                } else {
                    rotateDegreeCCW(rot);
                }
                return null;
            } else {
                targeted = true;
                return null;
            }
        }

        FloatRect previous = getBounds();
        double rad = getDegree();
        float speed = getSpeed();
        FloatRect next = dung.moveBounds(
            previous,
            (float) GeoMath.fastCos(rad) * speed,
            (float) GeoMath.fastSin(rad) * speed);
        if (next != null) {
            bounceContinue = 0;
            setPosition(new FloatPoint(next.centerX(), next.centerY()));
            return null;
        } else {
            bounceContinue += 1;

            double newDegree = rad;
            // A heading that is an exact multiple of a quarter turn is simply reversed, so 0
            // becomes π. Any other heading is reflected by the wall found below.
            if (rad % (Math.PI / 2) == 0) {
                newDegree = GeoMath.addAngles(rad, Math.PI);
            } else {
                FloatPoint currentTile = getTileFromPosition();
                // These are the left, right, up and down neighbours, in that order; the reflection
                // chosen depends on which blocked one lies nearest the previous center.
                FloatPoint[] dirs = {
                    new FloatPoint(currentTile.x - 1, currentTile.y),
                    new FloatPoint(currentTile.x + 1, currentTile.y),
                    new FloatPoint(currentTile.x, currentTile.y - 1),
                    new FloatPoint(currentTile.x, currentTile.y + 1),
                };
                // Only blocked neighbours count. If none is blocked, nearest stays -1 and the
                // heading is left for the random turn below.
                int nearest = -1; float nearestDistance = Float.MAX_VALUE;
                for (int i = 0; i < dirs.length; i++) {
                    FloatPoint dir = dirs[i];
                    if (!dung.isTilePassable(dir)) {
                        FloatPoint tilePos = MapObject.calcuratePositionFromTile(dir);
                        float dist = GeoMath.distance(previous.centerX(),
                            previous.centerY(),
                            tilePos.x,
                            tilePos.y);
                        if (dist < nearestDistance) {
                            nearest = i;
                            nearestDistance = dist;
                        }
                    }
                }
                if (nearest > -1) {
                    // A nearest wall at index 0 or 1 uses reflectAngle; one at index 2 or 3 uses
                    // negate.
                    if (nearest < 2) {
                        // x table case
                        newDegree = GeoMath.reflectAngle(rad);
                    } else {
                        // y table case
                        newDegree = GeoMath.negate(rad);
                    }
                }
            }
            // If no neighbour is blocked, it turns by a random 2π/n with n from 1 to 360; n = 1 is a
            // whole turn and may leave the heading unchanged.
            if (newDegree == rad) {
                newDegree = GeoMath.addAngles(rad, GeoMath.TWO_PI / RandomUtils.randomRange(1, 360));
            }
            List<BaseNPC> bounceEffect = null;
            // If even the random turn leaves the heading unchanged, the hit points are set to zero
            // instead of bouncing. Otherwise the new heading is applied and onBounce's list, null
            // here, is returned.
            if (newDegree != rad) {
                setDegree(newDegree);
                bounceEffect = onBounce();
            } else {
                setHitPoint(0);
            }
            return bounceEffect;
        }
    }

    /**
     * Nomal hands movement to Yokai at half base speed; Special is the dash at twice base speed.
     */
    protected enum MoveType {
        Nomal,
        Special
    }

}
