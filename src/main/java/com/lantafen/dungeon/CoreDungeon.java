/*
 * Shared level logic for dungeon floors. resolveCollisions puts creatures into a QuadTree that
 * covers the map's pixel area. It then runs resolveAttack in both directions, once for each
 * overlapping pair. resolveAttack turns stats into damage, emits feedback into the effects list
 * and can give the dealer a Mover core action. The movement helpers moveBounds, slideBounds,
 * moveTowardsPoint and knockBack check tile indices through isTilePassable. Map lookup, spawning
 * and monsters are left to subclasses.
 */
package com.lantafen.dungeon;

import com.lantafen.dungeon.effect.BonusText;
import com.lantafen.dungeon.effect.DamageText;
import com.lantafen.dungeon.effect.VisualEffect;
import com.lantafen.dungeon.effect.GrowingParticle;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.QuadTree;
import com.lantafen.dungeon.obj.behavior.Mover;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Bomb;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.dungeon.obj.npc.bullet.WeaponImpact;
import com.lantafen.dungeon.obj.npc.monster.Beast;
import com.lantafen.dungeon.obj.npc.monster.Ghost;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.dungeon.pathfinding.GridGraph;
import com.lantafen.dungeon.pathfinding.GridRaycastDetector;
import com.lantafen.dungeon.obj.item.weapon.Weapon;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.dungeon.obj.trap.Trap;
import com.lantafen.gdx.Messages;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;
import com.lantafen.tool.RandomUtils;
import com.lantafen.tool.ValueChecks;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for a dungeon level. It keeps the effect lists, resolves creature collisions and moves
 * bounds against the tile map through the abstract isTilePassable.
 */
public abstract class CoreDungeon extends MapObject {
    protected String name;
    /**
     * Live effect list: addEffect and addEffects append to it, getEffects hands out this same list
     * and clearEffects empties it.
     */
    protected List<VisualEffect> effects;
    /**
     * Kept apart from effects: addPendingEffect appends here, and no method in this class moves
     * these entries into effects.
     */
    protected List<VisualEffect> pendingEffects;

    /**
     * Works out what dealer does to requester in one contact and returns that damage. The result
     * is 0 without attack intent, and with intent it is whatever getAttackDemage gave when that is
     * 0 or below. resolveCollisions calls it twice per pair with the roles swapped. Except for the
     * early Bullet return, it ends with dealer.onHitted(requester).
     */
    private float resolveAttack(Creature dealer, Creature requester) {
        float demage = 0;

        // A Bullet without intent leaves here, before the push and onHitted, so the requester's
        // last-attacker record is left as it was.
        if (dealer instanceof Bullet && !dealer.getAttackIntent(requester)) return demage;

        if (dealer.getAttackIntent(requester)) {
            demage = dealer.getAttackDemage(requester);
            if (demage > 0) {
                // Only a Player dealer uses this value here, and only above 0.80; the push below
                // reads it again.
                float directionPoints = dealer.getDirectionPoints(requester.getDegree(), requester.getPosition());

                int critical = dealer.getCritialAttackPercent();

                if (dealer instanceof Player) {
                    Player player = (Player) dealer;

                    // attack from behind
                    if (directionPoints > 0.80f) {
                        if (player.getStats().surpriseAttack1.level > 0) {
                            // Level L scales damage by (L + 2) / 2: level 1 gives 1.5x, level 2
                            // gives 2x and level 4 gives 3x. Status type 4 then doubles that
                            // again.
                            demage *= (player.getStats().surpriseAttack1.level + 2) * 0.5f;

                            if (player.getStatusType() == 4) demage *= 2;
                        }

                        // The ambush critical bonus is added even when the surpriseAttack1 level
                        // is 0.
                        critical += dealer.getAmbushCriticalAttackPercent();
                    }
                }

                if (dealer instanceof Player) {
                    Player player = (Player) dealer;
                    Weapon weapon = player.getEquiped().getWeapon();
                    if (weapon != null) {
                        if (requester instanceof Beast) {
                            // Beast is tested before Ghost, so at most one slay factor applies.
                            demage *= weapon.getBeastSlayAdj();
                        } else if (requester instanceof Ghost) {
                            demage *= weapon.getGhostSlayAdj();
                        }
                    }
                }

                // critical hit
                boolean isHit = demage > 0 && RandomUtils.randomRange(1, 100) < critical;
                // A critical doubles the damage after every multiplier above. For example, 100
                // from behind at surpriseAttack1 level 1 becomes 150, then 300. A particle is
                // spawned at the midpoint of the two positions.
                if (isHit) {
                    addEffect(new GrowingParticle(GeoMath.midpoint(dealer.getPosition(), requester.getPosition()), 0xFFFF0000, 1.1f));
                    demage *= 2;
                }

                if (requester instanceof Player) {
                    Player player = (Player) requester;
                    // evasion
                    if (player.getStats().perfectEvasion.level > 0) {
                        // The hit is dodged when the level beats a roll from randomRange(0, 99),
                        // so a higher level dodges more often. The whole hit, critical included,
                        // drops to 0, but the hooks and the push below still run.
                        if (player.getStats().perfectEvasion.level > RandomUtils.randomRange(0, 99)) {
                            DungeonHooks.lineConsumer.accept(Messages.translate("\uc801\uc758\uacf5\uaca9\uc744\ud68c\ud53c\ud588\uc2b5\ub2c8\ub2e4"));

                            demage = 0;
                        }
                    }
                } else if (dealer instanceof Player) {
                    // Life steal sits in an else branch, so it runs only when the requester is not
                    // a Player.
                    Player player = (Player)dealer;

                    // life steal
                    if (player.getStats().vampiricAttack.level > 0) {
                        // Heals 1% of the final damage per level: 200 damage at level 3 drains 6
                        // hit points, which are shown as a BonusText.
                        float drain = 0.01f * demage * player.getStats().vampiricAttack.level;
                        player.cureHitPointBy(drain);

                        addEffect(new BonusText(player, drain));
                    }
                }

                // Both hooks and the last-attacker record run even after an evasion set the damage
                // to 0.
                dealer.onAttack(requester, demage);
                requester.onAttacked(dealer, demage);
                // Records the dealer's owner when it has one, otherwise the dealer itself.
                requester.setLastAttackedFrom(dealer.getOwner() != null ? dealer.getOwner() : dealer);

                // No damage number is shown when the requester is a Bullet or a WeaponImpact, or
                // when the dealer is a WeaponImpact.
                if (!(requester instanceof Bullet) && !(requester instanceof WeaponImpact) && !(dealer instanceof WeaponImpact))
                    addEffect(new DamageText(requester, demage, false, requester instanceof Player));
            } else {
                // frontal attack nullified
                if (demage == Creature.ATTACK_DAMAGE_DEFINE_IGNORE_FRONT) {
                    if (!(requester instanceof Bullet) && !(requester instanceof Bomb) && !(requester instanceof WeaponImpact) && !(dealer instanceof WeaponImpact)) {
                        DamageText effect = new DamageText(requester, Messages.translate("\uc804\ubc29\uacf5\uaca9\ubb34\ud6a8"), 0xFF, 0xFF, 0xFF, true, false, requester instanceof Player);

                        addEffect(effect);
                    }
                // damage below the ignore threshold
                } else if (demage == Creature.ATTACK_DAMAGE_DEFINE_IGNORE_BELOW) {
                    if (!(requester instanceof Bullet) && !(requester instanceof Bomb) && !(requester instanceof WeaponImpact) && !(dealer instanceof WeaponImpact)) {
                        // The message is filled in with the requester's damage-ignore threshold,
                        // cut to an int.
                        DamageText effect = new DamageText(requester, Messages.translateFormat("{0}\uc774\ud558\ub370\ubbf8\uc9c0\ubb34\uc2dc", (int) requester.getDamageIgnore()), 0xFF, 0xFF, 0xFF, true, false, requester instanceof Player);

                        addEffect(effect);
                    }
                }
            }

            // With attack intent the push is decided whatever the damage was; isUnpushable lets
            // the pair opt out.
            if (!dealer.isUnpushable(requester)) {
                float distanceRatio = dealer.getDirectionPoints(requester.getDegree(), requester.getPosition());
                // The distance shrinks as directionPoints grows: radius 10 gives 10 at 0 and about
                // 6.7 at 1.
                float pushDistance = dealer.getRadius() * 2 / (distanceRatio + 2);

                // The dealer, not the requester, gets this Mover as its core action, with the
                // requester's position passed in as the reference point.
                dealer.setCoreAction(Mover.create(dealer, this, requester.getPosition(), pushDistance, true, false, dealer.onHittedAfterAnimation(requester)));
            }
        } else {
            // Without intent, any earlier attacker record on the requester is cleared.
            requester.setLastAttackedFrom(null);

            if (!dealer.isUnpushable(requester)) {
                int radius = (int)dealer.getRadius();
                // A random push of one to three radii: radius 8 gives a distance between 8 and 24.
                float pushDistance = RandomUtils.randomRange(radius, radius * 3);

                dealer.setCoreAction(Mover.create(dealer, this, requester.getPosition(), pushDistance, true, false, dealer.onHittedAfterAnimation(requester)));
            }
        }

        dealer.onHitted(requester);

        return demage;
    }

    public CoreDungeon(String name) {
        this.name = name;
        effects = new ArrayList<VisualEffect>();
        pendingEffects = new ArrayList<VisualEffect>();
    }

    /**
     * Returns an offset copy of bounds. It returns null if isTilePassable is false for any of the
     * four corner tiles. Corners become tile indices by dividing by scale and truncating.
     */
    public FloatRect moveBounds(FloatRect bounds, float dx, float dy) {
        FloatRect bounds2 = new FloatRect(bounds);
        bounds2.offset(dx, dy);

        FloatPoint[] points = new FloatPoint[4];
        // The cast truncates toward zero, so with scale 32 a left edge of 40 maps to tile 1, and a
        // left edge of -10 still maps to tile 0.
        points[0] = new FloatPoint((int) (bounds2.left / DungeonHooks.scale), (int) (bounds2.top / DungeonHooks.scale));
        points[1] = new FloatPoint((int) (bounds2.right / DungeonHooks.scale), (int) (bounds2.top / DungeonHooks.scale));
        points[2] = new FloatPoint((int) (bounds2.left / DungeonHooks.scale), (int) (bounds2.bottom / DungeonHooks.scale));
        points[3] = new FloatPoint((int) (bounds2.right / DungeonHooks.scale), (int) (bounds2.bottom / DungeonHooks.scale));

        for (FloatPoint fp : points) {
            if (!isTilePassable(fp)) return null;
        }

        return bounds2;
    }

    /**
     * Passes the given creatures to mob.getApproachIntent only for the damaged-monster-and-party
     * approach type when the list is non-empty. Otherwise it passes the current party's members,
     * which needs DungeonHooks.partyProvider to be set.
     */
    public Creature getApproachTarget(Monster mob, List<Creature> all) {
        int approachType = mob.getApproachType();
        TileMap map = getMap();

        if (approachType == BaseNPC.APPROACH_TYPE_TO_DAMAGED_MONSTER_AND_PLAYER_PARTY && ValueChecks.isNotEmpty(all))
            return mob.getApproachIntent(map, all);
        else
            return mob.getApproachIntent(map, DungeonHooks.partyProvider.get().getMembers());
    }

    public abstract MapObject resolveObject(MapObject tile);

    public abstract void onStart();

    public abstract void onStop();

    public abstract FloatPoint findSpawnTile(int margin, boolean random);

    /**
     * Like moveBounds, except that when a corner tile is blocked it retries the move along one
     * axis, trying the larger component first. When nothing fits it returns the unchanged bounds
     * object itself, so it never returns null.
     */
    public FloatRect slideBounds(FloatRect bounds, float dx, float dy) {
        FloatRect future = new FloatRect(bounds);
        future.offset(dx, dy);

        FloatPoint[] next = new FloatPoint[4];
        next[0] = new FloatPoint((int) (future.left / DungeonHooks.scale), (int) (future.top / DungeonHooks.scale));
        next[1] = new FloatPoint((int) (future.right / DungeonHooks.scale), (int) (future.top / DungeonHooks.scale));
        next[2] = new FloatPoint((int) (future.left / DungeonHooks.scale), (int) (future.bottom / DungeonHooks.scale));
        next[3] = new FloatPoint((int) (future.right / DungeonHooks.scale), (int) (future.bottom / DungeonHooks.scale));

        for (FloatPoint point : next) {
            if (!isTilePassable(point)) {
                // For example, a blocked move of dx 1, dy 3 tries (0, 3), then (1, 0). Each retry
                // has one zero component, so the recursion goes one level deep. Equal magnitudes,
                // or a zero component, fall through and return bounds.
                if (dx != 0 && Math.abs(dx) < Math.abs(dy)) {
                    FloatRect hit = slideBounds(bounds, 0, dy);

                    // This is an identity test: a retry that failed returns this very bounds
                    // object.
                    if (hit != bounds)
                        return hit;

                    return slideBounds(bounds, dx, 0);
                } else if (dy != 0 && Math.abs(dx) > Math.abs(dy)) {
                    FloatRect hit = slideBounds(bounds, dx, 0);

                    if (hit != bounds)
                        return hit;

                    return slideBounds(bounds, 0, dy);
                }

                return bounds;
            }
        }

        return future;
    }

    /**
     * Faces mob toward point and moves it by at most one speed step, clipped on each axis so it
     * cannot overshoot. It returns false only when the bounds center is already on the point, and
     * it returns true even when slideBounds leaves the creature in place.
     */
    public boolean moveTowardsPoint(Creature mob, FloatPoint point, boolean slide) {
        FloatRect bounds = mob.getBounds();
        float dx = point.x - bounds.centerX();
        float dy = point.y - bounds.centerY();

        if ((dx == 0) && (dy == 0)) return false;

        double radian = Math.atan2(point.y - bounds.centerY(), point.x - bounds.centerX());
        mob.setDegree(radian);
        float mx = (float)GeoMath.fastCos(radian) * mob.getSpeed();
        float my = (float)GeoMath.fastSin(radian) * mob.getSpeed();

        // For example, speed 5 heading straight right with dx 2 moves only 2 and lands on the
        // point.
        if ((dx > 0 && dx < mx) || (dx < 0 && dx > mx))
            mx = dx;

        if ((dy > 0 && dy < my) || (dy < 0 && dy > my))
            my = dy;

        FloatRect future;

        if (slide)
            future = slideBounds(bounds, mx, my);
        else {
            // Without slide, the step skips isTilePassable entirely.
            future = new FloatRect(bounds);
            future.offset(mx, my);
        }

        mob.setPosition(MapObject.bounds2position(future));

        return true;
    }

    public boolean knockBack(Creature pushed, Creature attacker) {
        FloatPoint attackerPosition = attacker.getPosition();
        FloatPoint startPosition = pushed.getPosition();

        float r1 = attacker.getRadius();
        float r2 = pushed.getRadius();

        float dist;

        // dist is r1 + r2 plus the smaller radius, so radii 10 and 20 give 40 whichever side is
        // larger.
        if (r1 < r2)
            dist = r1 * 2 + r2;
        else
            dist = r1 + r2 * 2;

        // The destination lies dist away from the attacker, along the angle that
        // GeoMath.subtractAngles gives for the attacker's degree and half of TWO_PI.
        double radian = GeoMath.subtractAngles(attacker.getDegree(), GeoMath.TWO_PI / 2);
        FloatPoint dest = new FloatPoint((float) (attackerPosition.x + (GeoMath.fastCos(radian) * dist)), (float) (attackerPosition.y + (GeoMath.fastSin(radian) * dist)));

        boolean hit = false;

        try {
            // The creature is moved first so that getBounds reflects the destination tiles. A
            // blocked tile or any exception puts it back at startPosition and makes the method
            // return false.
            pushed.setPosition(dest);

            for (FloatPoint tile : MapObject.calcurateTilesFromBounds(pushed.getBounds())) {

                if (!isTilePassable(tile)) {
                    hit = true;
                    break;
                }
            }
        } catch (Exception e) {
            hit = true;
        }

        if (hit) {
            pushed.setPosition(startPosition);
        } else {
            // On success, the pushed creature turns to face the attacker.
            pushed.setDegree(Math.atan2(attackerPosition.y - dest.y, attackerPosition.x - dest.x));
        }

        return !hit;
    }

    public void registerHero(Player player) {
        TileMap map = getMap();
        // Does nothing until a map exists.
        if (map != null) map.updatePlayer(player);
    }

    /**
     * True when no wall stands on the tile line between the two creatures.
     */
    public boolean hasLineOfSight(Creature from, Creature to) {
        FloatPoint a = from.getTileFromPosition();
        FloatPoint b = to.getTileFromPosition();
        // Builds a fresh GridGraph over the map's tiles on every call and casts from tile to tile,
        // so getMap() must not be null.
        return !new GridRaycastDetector<>(new GridGraph(getMap().getTiles())).collides(new Ray<>(new Vector2(a.x, a.y), new Vector2(b.x, b.y)));
    }

    public enum ProgressType {
        toBottom,
        toTop;
    }

    public abstract void spawnMonster(BaseNPC monster);

    public abstract void removeMonster(BaseNPC monster);

    public abstract void spawnMonsters(List<BaseNPC> monsters);

    public abstract void addTrap(Trap trap);

    public abstract Trap createTrap(MapObject tile);

    public abstract void update(float delta, final float scrollLevel);

    public abstract ProgressType getProgressType();

    public void addPendingEffect(VisualEffect effect) {
        pendingEffects.add(effect);
    }

    public void addEffect(VisualEffect effect) {
        effects.add(effect);
    }

    public void addEffects(List<VisualEffect> toAdd) {
        effects.addAll(toAdd);
    }

    public abstract List<BaseNPC> getMonsters();

    public abstract TileMap getMap();

    public abstract FloatPoint getStartTile();

    public void resolveCollisions(List<Creature> npcs) {
        // Create a new QuadTree
        QuadTree<Creature> tree = new QuadTree<Creature>(new FloatRect(0f, 0f, getWidth(), getHeight()), 0, 10, 6);

        // Insert all objects into the QuadTree
        for(Creature object : npcs)
            tree.insert(object);

        // pairs already resolved, keyed by the object compared against
        Map<Creature, List<Creature>> removed = new HashMap<Creature, List<Creature>>();

        // Each hittable creature is tested against its QuadTree candidates. A pair is skipped when
        // either side is unhittable, when the two fail hitTest, or when one owns the other.
        for(Creature object : npcs) {
            if (!object.isHittable()) continue;
            List<Creature> returnObjects = tree.retrieve(object);

            // Read once per outer creature. The inner loop only adds to lists kept under other
            // keys, so this list cannot change while it is in use.
            List<Creature> ignore = removed.get(object);

            for(Creature objectToCompare : returnObjects){
                if (!objectToCompare.isHittable()) continue;
                if (object == objectToCompare) continue;
                if (ignore != null && ignore.contains(objectToCompare)) continue;
                if (!object.hitTest(objectToCompare)) continue;
                if (object.getOwner() == objectToCompare) continue;
                if (objectToCompare.getOwner() == object) continue;

                // Both directions run, so the two creatures can damage each other in the same
                // contact. A particle follows if either side dealt positive damage and neither one
                // is a WeaponImpact.
                float demage = resolveAttack(object, objectToCompare);
                float demage2 = resolveAttack(objectToCompare, object);

                if ((demage > 0 || demage2 > 0) && !(object instanceof WeaponImpact) && !(objectToCompare instanceof WeaponImpact))
                    addEffect(new GrowingParticle(GeoMath.midpoint(object.getPosition(), objectToCompare.getPosition()), 0xFFFFFFFF, 1));

                List<Creature> removed2 = removed.get(objectToCompare);

                if (removed2 == null) {
                    removed2 = new ArrayList<Creature>();
                    removed.put(objectToCompare, removed2);
                }

                // Filing object under objectToCompare makes objectToCompare skip object when its
                // own turn comes. Each pair is therefore resolved once: A against B runs, and B
                // against A is skipped.
                removed2.add(object);
            }
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Both are 0 with no map.
     */
    public float getWidth() {
        TileMap map = getMap();
        if (map == null) return 0;
        return map.getWidthPixels();
    }

    public float getHeight() {
        TileMap map = getMap();
        if (map == null) return 0;
        return map.getHeightPixels();
    }

    public abstract float getDifficulty();

    public abstract boolean isCleared();

    public abstract boolean isTilePassable(FloatPoint position);

    public abstract boolean hasNextFloor(int depth);

    /**
     * Returns the field itself rather than a copy, so changes made by callers show up here.
     */
    public List<VisualEffect> getEffects() {
        return effects;
    }

    public void clearEffects() {
        effects.clear();
    }
}
