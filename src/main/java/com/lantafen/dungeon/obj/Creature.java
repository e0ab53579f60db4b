/*
 * Base class for creatures on the dungeon map, built on MapObject's position and heading. The
 * constructor seeds base stats and energy from DungeonFormulas. updateStatusForLevel then derives
 * the maximum hit and magic points from stamina, intelligence and level. Until it runs, both
 * maximums are 0, so setHitPoint clamps hit points to 0 and isDead reports true. One StatusTracker
 * holds timed adjustments that scale speed, size, attack and defence, and also tracks poison,
 * bleeding, dark and hiding. getAttackDemage combines both creatures' facing with these adjusted
 * points, and each creature keeps its own items, equipment, attack intent by type and last
 * attacker.
 */
package com.lantafen.dungeon.obj;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.behavior.Behavior;
import com.lantafen.dungeon.obj.item.ConsumableItem;
import com.lantafen.dungeon.obj.item.Equipment;
import com.lantafen.dungeon.obj.item.Inventory;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.item.scroll.Scroll;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.function.Supplier;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public abstract class Creature extends MapObject {

    /**
     * Sentinel that getAttackDemage returns when the defender faces the attacker closely enough to
     * ignore the hit. Callers compare against it instead of treating it as damage.
     */
    public static final float ATTACK_DAMAGE_DEFINE_IGNORE_FRONT = -1f * 400_000f;

    /**
     * A second sentinel, one below the front one, returned when the damage is above 1 but below
     * the target's getDamageIgnore.
     */
    public static final float ATTACK_DAMAGE_DEFINE_IGNORE_BELOW = ATTACK_DAMAGE_DEFINE_IGNORE_FRONT - 1f;

    /**
     * Halves the scale sized box, so a creature with size adj 1 and size multiplier 1 spans half a tile.
     */
    public static final float DEFAULT_SIZE_ADJ = .5f;

    /**
     * Looked up again on every getPlace or teleport call rather than cached, so the creature
     * follows whichever dungeon DungeonHooks reports at that moment. It is protected so subclasses
     * can supply a different source.
     */
    protected Supplier<CoreDungeon> place = () -> {
        return DungeonHooks.currentDungeon.get();
    };

    /**
     * Only base stats, energy and level are set here. Maximum hit and magic points stay 0 until
     * updateStatusForLevel is called, so set hit points only after that call.
     */
    public Creature() {
        defaultInitStatus();
    }

    /* ------------------------------------------- CORE STATE ------------------------------------------- */

    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private float hitPoint;

    /**
     * setHitPoint never stores a value below 0, so dead means hit points are exactly 0.
     */
    public boolean isDead() {
        return getHitPoint() <= 0;
    }

    public float getHitPoint() {
        return hitPoint;
    }

    /**
     * The value is clamped into 0..maxHitPoint. The dangerous flag is recomputed on every call
     * here: with max 100 and ratio .3, setting 29.5 makes it true and setting 30 makes it false.
     */
    public void setHitPoint(float hitPoint) {
        this.hitPoint = hitPoint;
        if (this.hitPoint < 0f) {
            this.hitPoint = 0f;
        }
        if (this.hitPoint > maxHitPoint) {
            this.hitPoint = maxHitPoint;
        }
        dangerous = hitPoint < (maxHitPoint * getDangerousHitPointRatio());
    }

    /**
     * Exact float equality. It holds after cureHitPointAll or after a value above max is clamped
     * down to max.
     */
    public boolean hasFullHitPoint() {
        return hitPoint == maxHitPoint;
    }

    private float magicPoint;

    public float getMagicPoint() {
        return magicPoint;
    }

    public void setMagicPoint(float magicPoint) {
        this.magicPoint = magicPoint;
        if (this.magicPoint < 0f) {
            this.magicPoint = 0f;
        }
        if (this.magicPoint > maxMagicPoint) {
            this.magicPoint = maxMagicPoint;
        }
    }

    public float getMagicPointRecovery() {
        return DungeonFormulas.getMagicPointRecovery();
    }

    public boolean isMaxMagicPoint() {
        return maxMagicPoint <= magicPoint;
    }

    private float maxHitPoint;

    public float getMaxHitPoint() {
        return maxHitPoint;
    }

    /**
     * Current hit points are only lowered, never raised. Because the field is written directly,
     * the dangerous flag is not recomputed here.
     */
    public void setMaxHitPoint(float maxHitPoint) {
        this.maxHitPoint = maxHitPoint;
        if (hitPoint > maxHitPoint) {
            hitPoint = maxHitPoint;
        }
    }

    private float maxMagicPoint;

    public float getMaxMagicPoint() {
        return maxMagicPoint;
    }

    /**
     * Like setMaxHitPoint, this only pulls current magic points down to a lower maximum.
     */
    public void setMaxMagicPoint(float maxMagicPoint) {
        this.maxMagicPoint = maxMagicPoint;
        if (magicPoint > maxMagicPoint) {
            magicPoint = maxMagicPoint;
        }
    }

    private float speed;
    private Behavior coreAction;
    private boolean dangerous;
    private Creature owner;

    public boolean isDangerous() {
        return dangerous;
    }

    public float getDangerousHitPointRatio() {
        return .3f;
    }

    /**
     * The stored base is multiplied by the timed speed adjustment. A base of 2 with an adjustment
     * of 1.5 gives 3, and setSpeed changes only the base.
     */
    public float getSpeed() {
        return speed * tempStateAdjs.getSpeed();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Behavior getCoreAction() {
        return coreAction;
    }

    public void setCoreAction(Behavior coreAction) {
        this.coreAction = coreAction;
    }

    public Creature getOwner() {
        return owner;
    }

    public void setOwner(Creature owner) {
        this.owner = owner;
    }

    /**
     * Overridable size factor that feeds getBounds(FloatPoint) along with DEFAULT_SIZE_ADJ and the
     * timed size adjustment.
     */
    public float getSizeAdj() {
        return 1f;
    }

    public float getProtectorBreakerRatio() {
        return 1f;
    }

    @Override
    public FloatRect getBounds() {
        return getBounds(getPosition());
    }

    // サイズ補正を掛けたBounds
    public FloatRect getBounds(FloatPoint p) {
        // With scale 64, size adj 1 and size multiplier 1, size is .5 and each half extent is 64 / 2 * .5
        // = 16, giving a 32 wide box centred on p.
        float size = getSizeAdj() * DEFAULT_SIZE_ADJ * tempStateAdjs.getSize();
        return new FloatRect(p.x - DungeonHooks.scale / 2f * size,
                p.y - DungeonHooks.scale / 2f * size,
                p.x + DungeonHooks.scale / 2f * size,
                p.y + DungeonHooks.scale / 2f * size);
    }

     /* ------------------------------------------- DETAIL STATE ------------------------------------------- */

    private int strength;

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    private int stamina;

    public int getStamina() {
        return stamina;
    }

    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    private int agility;

    public int getAgility() {
        return agility;
    }

    public void setAgility(int agility) {
        this.agility = agility;
    }

    private int intelligence;

    public int getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(int intelligence) {
        this.intelligence = intelligence;
    }

    private int dodge;

    public int getDodge() {
        return dodge;
    }

    public void setDodge(int dodge) {
        this.dodge = dodge;
    }

    private int luck;

    public int getLuck() {
        return luck;
    }

    public void setLuck(int luck) {
        this.luck = luck;
    }

     /* ------------------------------------------- ENERGY STATE ------------------------------------------- */

    private int energyMax;

    public int getEnergyMax() {
        return energyMax;
    }

    public void setEnergyMax(int energyMax) {
        this.energyMax = energyMax;
    }

    public int getEnergyDrainPerSeconds() {
        return energyDrainPerSeconds;
    }

    public void setEnergyDrainPerSeconds(int energyDrainPerSeconds) {
        this.energyDrainPerSeconds = energyDrainPerSeconds;
    }

    private int energyDrainPerSeconds;

    public int getEnergyLackLevel1() {
        return energyLackLevel1;
    }

    public void setEnergyLackLevel1(int energyLackLevel1) {
        this.energyLackLevel1 = energyLackLevel1;
    }

    private int energyLackLevel1;

    public int getEnergyLackLevel2() {
        return energyLackLevel2;
    }

    public void setEnergyLackLevel2(int energyLackLevel2) {
        this.energyLackLevel2 = energyLackLevel2;
    }

    private int energyLackLevel2;

    public int getEnergyLackLevel3() {
        return energyLackLevel3;
    }

    public void setEnergyLackLevel3(int energyLackLevel3) {
        this.energyLackLevel3 = energyLackLevel3;
    }

    private int energyLackLevel3;

    /**
     * The most severe level is checked first, which assumes level3 < level2 < level1. With
     * thresholds 30, 20 and 10 for levels 1 to 3: energy 15 gives 2, 25 gives 1, and 30 gives 0.
     */
    public int getCurrentEnergyLackLevel() {
        if (energy < energyLackLevel3) {
            return 3;
        } else if (energy < energyLackLevel2) {
            return 2;
        } else if (energy < energyLackLevel1) {
            return 1;
        }
        return 0;
    }


    private int energy;

    public int getEnergy() {
        return energy;
    }

    /**
     * Subtracts one drain step and stops at 0. With 5 energy and a drain of 8, the result is 0.
     */
    public void consumeEnergyForSeconds() {
        energy -= energyDrainPerSeconds;
        if (energy < 0) {
            energy = 0;
        }
    }

    public void cureEnergy() {
        energy = energyMax;
    }

    /**
     * Called only from the constructor. It fills energy to energyMax after the maximum is set and
     * starts at level 1.
     */
    private void defaultInitStatus() {

        setSpeed(DungeonFormulas.getBaseSpeed());
        setLuck(DungeonFormulas.getBaseLuck());
        setStrength(DungeonFormulas.getBaseStrength());
        setStamina(DungeonFormulas.getBaseStamina());
        setAgility(DungeonFormulas.getBaseAgility());
        setDodge(DungeonFormulas.getBaseDodge());
        setIntelligence(DungeonFormulas.getBaseIntelligence());

        setEnergyMax(DungeonFormulas.getEnergyMax());
        setEnergyDrainPerSeconds(DungeonFormulas.getEnergyDrainPerSeconds());

        setEnergyLackLevel1(DungeonFormulas.getEnergyLackLevel1());
        setEnergyLackLevel2(DungeonFormulas.getEnergyLackLevel2());
        setEnergyLackLevel3(DungeonFormulas.getEnergyLackLevel3());

        cureEnergy();
        setLevel(1);
    }

    /**
     * Current hit and magic points are not raised to the new maximums. After a level-up they keep
     * their old values until a cure method runs.
     */
    public void updateStatusForLevel(int newLevel) {
        setLevel(newLevel);
        setMaxHitPoint(DungeonFormulas.maxHitPoint(getStamina(), newLevel));
        setMaxMagicPoint(DungeonFormulas.maxMagicPoint(getIntelligence(), newLevel));
    }


    /* ----------------------------------- ATTACK STATE ------------------------------------------------------- */

    // MixIN
    public float getAttackPoint() {
        // The formula result from strength, agility and level is multiplied by the timed attack
        // adjustment.
        return DungeonFormulas.attackPoint(getStrength(), getAgility(), level) * tempStateAdjs.getAttackPoint();
    }

    public float getAttackPointAdj() {
        return tempStateAdjs.getAttackPoint();
    }

    public long getAttackPointAdjRemainTime() {
        return tempStateAdjs.getAttackPointRemaining();
    }

    public float getDefencePoint() {
        return DungeonFormulas.defencePoint(getDodge(), getAgility(), level) * tempStateAdjs.getDefencePoint();
    }

    // MixIN 防御ステータスへの変更
    public float getDefencePointAdj() {
        return tempStateAdjs.getDefencePoint();
    }

    public long getDefensePointAdjRemainTime() {
        return tempStateAdjs.getDefencePointRemaining();
    }

    /**
     * True only while the tracked dark value is above 1.
     */
    public boolean isDark() {
        return tempStateAdjs.getDark() > 1f;
    }

    public long getDarkAdjRemainTime() {
        return tempStateAdjs.getDarkRemaining();
    }

    // MixIN 攻撃時のステータスへの変更
    public void onAttack(Creature target, float demage) {
        // -- NOP
    }

    // MixIN 被弾時のステータスへの変更
    public void onHitted(Creature attacker) {

    }

    // MixIN？ 被弾時のアニメーション完了時に発生する
    public Runnable onHittedAfterAnimation(Creature attacker) {
        // Returning null means there is no follow-up action, so callers must accept null.
        return null;
    }

    public void onAttacked(Creature attacker, float demage) {
        // Damage goes through setHitPoint, so the 0 floor and the dangerous flag update both
        // apply.
        setHitPoint(getHitPoint() - demage);
    }

    public boolean isBleeding() {
        return tempStateAdjs.getBleeding() > 1f;
    }

    public long getBleedingAdjRemainTime() {
        return tempStateAdjs.getBleedingRemaining();
    }

    public float getDamageIgnore() {
        return 0;
    }

    public float getDamageIgnoreFromFrontPoint() {
        return 1f;
    }

    // 向きの一致度(0〜1)。相手が背後側にいる場合は負にする
    public float getDirectionPoints(double degree, FloatPoint point) {
        // The angle gap is reduced modulo π and divided by π, giving a value in (0, 1]. The same
        // heading gives 1, and a gap of π/2 gives 0.5.
        float points = 1f - (float) (Math.abs((getDegree() - degree) % Math.PI) / Math.PI);
        // If the point is closer to this creature's centre than to its head point, it lies behind,
        // and the score is negated.
        return GeoMath.distance(getPosition(), point) < GeoMath.distance(getHeadPoint(), point) ? points * -1f
                : points;
    }

    /**
     * Example with attack 10, pd .5, defence 50 and md 0: 10 × 1.5 × 100 / (50 × 1 + 100) = 10. If
     * pd is not above 0, the damage stays 0. The default front threshold is 1, so only an md of
     * exactly 1 is ignored.
     */
    public float getAttackDemage(Creature target) {

        // 攻撃側の向き
        float pd = getDirectionPoints(target.getDegree(), target.getPosition());

        // 防御側が見ている向き
        float md = target.getDirectionPoints(getDegree(), getPosition());

        // 基本計算用変数
        final float selfPercent = (pd + 1f);
        float demage = 0;

        // 正面からの攻撃は無視
        if(md >= target.getDamageIgnoreFromFrontPoint()) {
            return ATTACK_DAMAGE_DEFINE_IGNORE_FRONT;
        }

        // 前面の計算
        if(pd > 0f) {
            float markedPercent = (md + 1f);
            demage = getAttackPoint() * selfPercent * (100f / (target.getDefencePoint() * markedPercent + 100f));
        }

        // 無視ダメージ未満なら無視扱い
        if(demage < target.getDamageIgnore() && demage > 1f) {
            // Damage of 1 or less is returned as it is. With the default ignore value of 0, this
            // branch is never taken.
            return ATTACK_DAMAGE_DEFINE_IGNORE_BELOW;
        }

        return demage;
    }

    // ------------------ CORE ACTION CALLBACK ------------------

    public float getHitPointIncAdj() {
        return tempStateAdjs.getHitPointInc();
    }

    public void registerPoison() {

        // One percent of max hit points is truncated to an int before the adjustment is applied,
        // then floored at 1. Max 250 gives 2, and max 50 gives 0, which becomes 1.
        int demage = (int) ((int) (getMaxHitPoint() / 100f) * getPoisonDamageAdj());
        demage = demage < 1 ? 1 : demage;
        // Stored as a negative hit point increase with an Integer.MAX_VALUE duration, so it lasts until
        // curePoison clears it.
        tempStateAdjs.addHitPointInc(Integer.MAX_VALUE, -demage);
    }

    public float getPoisonDamageAdj() {
        return 1f;
    }

    public boolean curePoison() {
        // Poison is detected as a negative hit point increase. Clearing it removes any such value, not
        // just the poison part.
        if (getTemporaryStateAdjs().getHitPointInc() < 0) {
            getTemporaryStateAdjs().clearHitPointInc();
            return true;
        }
        return false;
    }

    public void cureHitPointAll() {
        setHitPoint(maxHitPoint);
    }

    public void cureHitPointBy(float p) {
        setHitPoint(hitPoint + p);
    }

    /**
     * Adds a fraction of max hit points, capped at max, and returns the amount actually gained.
     * With max 100, 90 current and p .2, the result is 110, capped to 100, and it returns 10.
     */
    public float cureHitPointRatio(float p) {

        float beforeHitPoint = getHitPoint();
        float add = maxHitPoint * p;
        float newPoint = beforeHitPoint + add;
        if (newPoint > maxHitPoint) {
            newPoint = maxHitPoint;
        }
        float actualUpper = newPoint - getHitPoint();
        setHitPoint(newPoint);
        return actualUpper;
    }

    public void cureMagicPointAll() {
        setMagicPoint(maxMagicPoint);
    }

    /**
     * Same capping and return as cureHitPointRatio, applied to magic points.
     */
    public float cureMagicPointRatio(float p) {

        float beforeMagicPoint = getMagicPoint();
        float add = maxMagicPoint * p;
        float newMagicPoint = beforeMagicPoint + add;
        if (newMagicPoint > maxMagicPoint) {
            newMagicPoint = maxMagicPoint;
        }
        float actualUpper = newMagicPoint - getMagicPoint();
        setMagicPoint(newMagicPoint);
        return actualUpper;
    }

    public void cureMagicPointBy(float p) {
        setMagicPoint(magicPoint + p);
    }


    // ----------------- TIMED ACTION ------------------------------

    public void registerSizeAdj(long sec, float ratio) {
        // The ratio feeds tempStateAdjs.getSize, which scales getBounds and therefore radius and
        // hit tests.
        tempStateAdjs.addSize(sec, ratio);
    }

    public boolean isHittable() {
        return true;
    }

    public void registerHidingAdj(long sec, float ratio) {
        tempStateAdjs.addHiding(sec, ratio);
    }

    public boolean isHiding() {
        return tempStateAdjs.getHiding() > 1f;
    }

    /**
     * Bleeding takes only a duration. isBleeding reports it while the tracked bleeding value is
     * above 1.
     */
    public void registerBleedingAdj(long sec) {
        tempStateAdjs.addBleeding(sec);
    }

    public void unregisterBleedingAdj() {
        tempStateAdjs.clearBleeding();
    }

    public void registerSpeedAdj(long sec, float ratio) {
        tempStateAdjs.addSpeed(sec, ratio);
    }

    public void registerDarkAdj(long sec) {
        tempStateAdjs.addDark(sec);
    }

    public float getSpeedAdj() {
        return tempStateAdjs.getSpeed();
    }

    public long getSpeedAdjRemainTime() {
        return tempStateAdjs.getSpeedRemaining();
    }

    public void registerAttackPointAdj(long sec, float fix) {
        tempStateAdjs.addAttackPoint(sec, fix);
    }

    public void unregisterAttackPointAdj() {
        tempStateAdjs.clearAttackPoint();
    }

    public void registerDefencePointAdj(long sec, float fix) {
        tempStateAdjs.addDefencePoint(sec, fix);
    }

    /**
     * Credit goes to the attacker's owner when it has one, and only one owner level is followed.
     * Null clears the record.
     */
    public void setLastAttackedFrom(Creature creature) {
        if (creature != null && creature.getOwner() != null) {
            creature = creature.getOwner();
        }
        lastAttackedFrom = creature;
    }

    // 最後に攻撃した（させた）キャラ
    private Creature lastAttackedFrom;

    /**
     * Shared by every timed getter and register method. getTemporaryStateAdjs exposes it, so
     * outside code can change it directly.
     */
    private StatusTracker tempStateAdjs = new StatusTracker();

    public StatusTracker getTemporaryStateAdjs() {
        return tempStateAdjs;
    }

    public Creature getLastAttackedFrom() {
        return lastAttackedFrom;
    }

    public int getCritialAttackPercent() {
        return 0;
    }

    public int getAmbushCriticalAttackPercent() {
        return 0;
    }


    /* --------------------------- OTHER MIXIN ------------------------------- */

    /**
     * 攻撃意図を持つ型を追加する
     */
    public void addAttackIntentTo(Class<? extends Creature> type) {
        // The list allows duplicates. A type added twice needs two removeAttackIntentTo calls
        // before it stops matching.
        attackIntentedTo.add(type);
    }

    public void removeAttackIntentTo(Class<? extends Creature> type) {
        attackIntentedTo.remove(type);
    }

    /**
     * Matches subclasses of each registered type through isInstance. A null creature never
     * matches, and an empty list means no intent.
     */
    public boolean getAttackIntent(Creature c) {
        for (Class type : attackIntentedTo) {

            if (type.isInstance(c)) {
                return true;
            }
        }
        return false;
    }

    public boolean isUnpushable(Creature c) {

        return c instanceof Marked;
    }

    public CoreDungeon getPlace() {
        return place.get();
    }

    // キャラへの攻撃意図を持つ 便宜上の変数
    private List<Class<? extends Creature>> attackIntentedTo = new ArrayList<>();

    protected Equipment equiped = new Equipment();

    public Equipment getEquiped() {
        return equiped;
    }

    protected Inventory items = new Inventory();

    public Inventory getItems() {
        return items;
    }

    public void gainItem(Item item) {
        items.add(item);
    }

    /**
     * New objects replace the old ones. References obtained earlier from getItems or getEquiped
     * keep the old contents.
     */
    public void resetAllItems() {
        items = new Inventory();
        equiped = new Equipment();
    }

    /**
     * The item leaves the inventory and becomes known before onConsume runs, so the effect sees it
     * already removed.
     */
    public void consume(ConsumableItem item) {
        items.remove(item);
        item.setKnown(true);
        item.onConsume(this);
    }

    public boolean checkAndComsumeScrollForName(String name) {
        // Only the scroll findScroll returns is consumed. If there is none, the inventory is left
        // as it was and false is returned.
        Scroll scroll = items.findScroll(name);
        if (scroll != null) {
            consume(scroll);
            return true;
        }
        return false;
    }

    public void teleport() {
        // The current behavior is dropped even when no spawn tile is found and the position stays
        // where it is.
        setCoreAction(null);
        FloatPoint p = place.get().findSpawnTile(100, true);
        if (p != null) {
            setPositionFromTile(p);
        }
    }

    /**
     * Linear scan of the party that skips this creature and non-players. Ties keep the first
     * member found, and null means no other player is in the party.
     */
    public Pair<Player, Float> getNearestPlayer() {

        Pair<Player, Float> pair = null;

        Player p = null;
        float pd = Float.MAX_VALUE;

        for (Creature creature : DungeonHooks.partyProvider.get().getMembers()) {
            if (creature != this && creature instanceof Player) {
                Player player = (Player) creature;
                float d = GeoMath.distance(player.getPosition(), getPosition());
                if (p == null || pd > d) {
                    p = player;
                    pd = d;
                }
            }
        }

        if (p != null) {
            pair = new Pair<Player, Float>(p, pd);
        }
        return pair;
    }
}
