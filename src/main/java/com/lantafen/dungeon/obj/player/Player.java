/*
 * Models the player's creature by layering skill-tree levels, equipped items, a chosen trait code
 * and combo timing over Creature's base stats and hit handling. Attack and defence getters
 * multiply the inherited values by equipment and skill bonuses. onAttack and onAttacked update the
 * combo counter, fire item effects, wear items through damageItem and may add bleeding. The
 * statusType set by applyTrait is checked by several overrides to change regeneration, bleeding,
 * magic recovery, maximum hit points, level-up rewards and an instant-kill roll. Timed rules read
 * DungeonHooks.timeProvider.
 */
package com.lantafen.dungeon.obj.player;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.EffectFactory;
import com.lantafen.dungeon.effect.RingSpawner;
import com.lantafen.dungeon.effect.ThresholdEffect;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.behavior.Rush;
import com.lantafen.dungeon.obj.item.EquippableItem;
import com.lantafen.dungeon.obj.item.protector.Armor;
import com.lantafen.dungeon.obj.item.protector.Shield;
import com.lantafen.dungeon.obj.item.protector.Trinket;
import com.lantafen.dungeon.obj.item.weapon.Axe;
import com.lantafen.dungeon.obj.item.weapon.Sword;
import com.lantafen.dungeon.obj.item.weapon.Weapon;
import com.lantafen.dungeon.obj.item.weapon.Whip;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.dungeon.obj.npc.bullet.MagicalAura;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.dungeon.obj.skill.Skill;
import com.lantafen.dungeon.obj.skill.SkillTree;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;
import com.lantafen.tool.ValueChecks;

import java.util.List;

public class Player extends Creature {
    /**
     * Source of every skill level read below, and also the holder of skill points and the active
     * trait.
     */
    private SkillTree stats = new SkillTree();
    /**
     * These three timestamps each throttle one item slot, so its onInvoked runs at most once per
     * 333 ms.
     */
    private long lastWeaponHitTime;
    private long lastShieldHitTime;
    private long lastArmorHitTime;
    /**
     * Time of the last landed hit, which the 833 ms combo window in onAttack and resetComboIfIdle
     * is measured against.
     */
    private long lastAttackTime;
    private int traitCode = -999999;
    /**
     * The starting value matches none of the codes the methods test, so no trait rule applies
     * until applyTrait sets it.
     */
    private int statusType = -999999;
    private int statPoints = 6;
    /**
     * Remaining buff time, kept between 0 and Long.MAX_VALUE by addBuffTime and reduceBuffTime.
     */
    private long buffTime = 0;
    private int comboCount;
    /**
     * Reset to zero on each level-up, so this holds progress within the current level only.
     */
    private long experience = 0;
    /**
     * Last tile the player was registered on, used by setPosition to detect tile changes.
     */
    private FloatPoint tilePosition;

    public Player() {
        // Level stats are applied first so that the following cures fill the maximum values for
        // that level.
        updateStatusForLevel(getLevel());

        cureHitPointAll();
        cureMagicPointAll();

        this.addAttackIntentTo(Monster.class);
    }

    /**
     * When activate is true the item's effect fires before the wear check. If the damage count
     * reaches durability, the item is unequipped and deleted from the inventory. Otherwise a
     * damage message is printed.
     */
    private void damageItem(EquippableItem equipment, Creature enemy, float damaged, boolean activate) {
        if (activate) {
            equipment.onInvoked(this, enemy);
        }

        // An item can only wear when its solidity is below the hit scaled by the enemy's breaker
        // ratio. A higher equipmentExpert level raises the roll's lower bound, so a result under 10
        // becomes less likely.
        if (equipment.getSolidity() < damaged * enemy.getProtectorBreakerRatio()) {
            if (RandomUtils.randomRange(stats.equipmentExpert.level, 10) < 10) {
                equipment.setDamaged(equipment.getDamaged() + 1);
                if (equipment.getDamaged() >= equipment.getDurability()) {
                    equiped.unequip(this, equipment, true);
                    items.remove(equipment);
                } else {
                    DungeonHooks.lineConsumer.accept(Messages.translateFormat("{0}가손상되었습니다", equipment.getKnownName()));
                }
            }
        }
    }

    /**
     * With no weapon the bonus is 1. Otherwise it is 1 plus the weapon's adjustment, raised 10%
     * per level of the matching technique. Example: a sword with adjustment 0.5 and swordTechnique
     * 3 gives 0.5 * 1.3 = 0.65, for a bonus of 1.65.
     */
    private float getWeaponAttackBonus() {
        boolean weaponExist = equiped.hasWeapon();
        float attackBonus = 1;
        if (weaponExist) {
            EquippableItem weapon = equiped.getWeapon();
            float adjWeapon = weapon.getAttackAdj();
            if (weapon instanceof Sword) {
                adjWeapon *= 1 + 0.1f * stats.swordTechnique.level;
            } else if (weapon instanceof Axe) {
                adjWeapon *= 1 + 0.1f * stats.axeTechnique.level;
            } else if (weapon instanceof Whip) {
                adjWeapon *= 1 + 0.1f * stats.whipTechnique.level;
            }
            attackBonus = 1 + adjWeapon;
        }
        return attackBonus;
    }

    /**
     * Shield and armor adjustments are added onto a base of 1. Example: shield 0.2 and armor 0.3
     * give 1.5.
     */
    private float getArmorDefenceBonus() {
        boolean shieldExist = equiped.hasShield();

        float defenceBonus = 1;

        if (shieldExist) {
            defenceBonus = 1 + equiped.getShield().getDefenceAdj();
        }
        boolean armorExist = equiped.hasArmor();
        if (armorExist) {
            defenceBonus += equiped.getArmor().getDefenceAdj();
        }
        return defenceBonus;
    }

    /**
     * Boxed form of the combo count, supplied to ThresholdEffect's lambda in onAttack so that the
     * effect reads the live value.
     */
    private Integer getComboCountValue() {
        return getComboCount();
    }

    public int getStatusType() {
        return statusType;
    }

    public void regenerateHitPoint(float ratio) {
        float hitPoint = getHitPoint();
        // Below 1 hit point the player is treated as down, and at the maximum there is nothing to
        // restore.
        if (hitPoint < 1 || hitPoint >= getMaxHitPoint()) {
            return;
        }
        if (isBleeding()) {
            return;
        }
        // Dividing by current hit points makes a low-health player regenerate faster. Example:
        // stamina 20, 10 hit points, fastRecovery level 2 and ratio 1 give 2 * 2 = 4.
        float gap = getStamina() / hitPoint;
        gap *= 1 + 0.5f * stats.fastRecovery.level;
        gap *= ratio;
        // Status 1 regenerates 50% faster. In the example above, 4 becomes 6.
        if (statusType == 1) {
            gap *= 1.5f;
        }
        setHitPoint(hitPoint + gap);
    }

    public void setStatPoints(int statPoints) {
        this.statPoints = statPoints;
    }

    /**
     * The code is stored as statusType even when the catalog returns no skill for it. A found
     * trait is raised to at least level 1 so that it is usable, then made the active skill.
     */
    public void applyTrait(int traitCode, StatusCatalog catalog) {
        this.statusType = traitCode;
        Skill trait = catalog.getTraitByIndex(stats, traitCode);
        if (trait != null) {
            if (trait.level < 1) {
                trait.level = 1;
            }
            stats.setActiveSkill(trait);
        }
    }

    public void addBuffTime(long amount) {
        // Saturating add: when the sum would pass Long.MAX_VALUE the result is pinned there
        // instead of wrapping negative.
        buffTime = Long.MAX_VALUE - amount >= buffTime ? buffTime + amount : Long.MAX_VALUE;
    }

    /**
     * Returns true only when a level-up happens. At most one level is gained per call, and
     * experience is reset to 0, which drops any surplus. At the maximum level, experience keeps
     * accumulating without a level-up.
     */
    public boolean gainExperience(long amount, List<Hero> allies) {
        experience = Long.MAX_VALUE - amount >= experience ? experience + amount : Long.MAX_VALUE;
        long expRequired = DungeonFormulas.experienceForLevel(getLevel() + 1);
        if (experience >= expRequired && getLevel() < DungeonFormulas.getMaxLevel()) {
            experience = 0;
            updateStatusForLevel(getLevel() + 1);
            if (ValueChecks.isNotEmpty(allies)) {
                for (Hero hero : allies) {
                    // getLevel is read after the player's own update, so each ally is brought to
                    // the player's new level.
                    hero.updateStatusForLevel(getLevel());
                }
            }
            // A level-up grants 1 skill point and 2 stat points, and status 0 can add one more of
            // each on separate rolls.
            int skillPointGain = 1;
            if (statusType == 0) {
                if (RandomUtils.randomRange(1, 10) < 4) {
                    skillPointGain++;
                }
            }
            stats.addSkillPoints(skillPointGain);
            int statPointGain = 2;
            if (statusType == 0) {
                if (RandomUtils.randomRange(1, 10) < 4) {
                    statPointGain++;
                }
            }
            addStatPoints(statPointGain);
            return true;
        } else {
            return false;
        }
    }

    public int getComboCount() {
        return comboCount;
    }

    public void addStatPoints(int amount) {
        statPoints += amount;
    }

    /**
     * Floors at zero, so over-reducing simply ends the buff.
     */
    public void reduceBuffTime(long amount) {
        buffTime -= amount;
        if (buffTime < 0) {
            buffTime = 0;
        }
    }

    public void resetComboIfIdle() {
        long now = DungeonHooks.timeProvider.get();
        long interval = now - lastAttackTime;
        // Uses the same 833 ms window as onAttack, so an idle player loses the combo before the
        // next hit is checked.
        boolean resetRequired = interval > 833;
        if (resetRequired) {
            comboCount = 0;
        }
    }

    public int getStatPoints() {
        return statPoints;
    }

    public int getSkillPoints() {
        // Guards reads made while the tree is missing.
        if (stats == null) {
            return 0;
        }
        return stats.getSkillPoints();
    }

    public long getBuffTime() {
        return buffTime;
    }

    public long getExperience() {
        return experience;
    }

    @Override
    public int getAmbushCriticalAttackPercent() {
        final int FIVE_PERCENT = 5;
        // Example: surpriseAttack2 level 3 gives 15, and status 4 adds 10, for 25.
        return stats.surpriseAttack2.level * FIVE_PERCENT + (getStatusType() == 4 ? 10 : 0);
    }

    @Override
    public float getAttackPoint() {
        float attackPoint = super.getAttackPoint();
        attackPoint *= this.getWeaponAttackBonus();
        if (isDangerous()) {
            final float DANGEROUS_ATTACK_PERCENT = 0.2f;
            final int dangerousSkillLevel = getStats().struggle.level;
            if (dangerousSkillLevel > 0) {
                // Example: struggle level 2 multiplies attack by 1.4.
                attackPoint *= 1 + (dangerousSkillLevel * DANGEROUS_ATTACK_PERCENT);
            }
        }
        return attackPoint;
    }

    @Override
    public int getCritialAttackPercent() {
        // Example: criticalHit level 4 gives a 20% chance.
        return stats.criticalHit.level * 5;
    }

    @Override
    public float getDangerousHitPointRatio() {
        // Example: coward level 0 gives 0.4, and level 2 gives 0.6.
        return 0.3f + 0.1f * (stats.coward.level + 1);
    }

    @Override
    public float getDefencePoint() {
        float defencePoint = super.getDefencePoint();
        defencePoint *= this.getArmorDefenceBonus();
        return defencePoint;
    }

    @Override
    public float getMagicPointRecovery() {
        float recovery = super.getMagicPointRecovery();
        if (statusType == 2) {
            recovery *= 1.5f;
        }
        return recovery;
    }

    @Override
    public float getPoisonDamageAdj() {
        float fromSkill = 0f;
        if (getStats().poisonResistance.level > 0) {
            fromSkill = 1.0f / (1 + getStats().poisonResistance.level);
        } else {
            fromSkill = 1.0f;
        }
        return fromSkill;
    }

    public void refreshStatus() {
        updateStatusForLevel(getLevel());
    }

    public int getSightRange() {
        // Each visionEnhancement level adds one to the base sight range.
        return DungeonFormulas.getBaseSightRange() + stats.visionEnhancement.level;
    }

    @Override
    public boolean isUnpushable(Creature intruder) {
        return super.isUnpushable(intruder) ||
                getCoreAction() != null && getCoreAction() instanceof Rush ||
                intruder instanceof MagicalAura;
    }

    public boolean isStatusActive() {
        return stats.hasActiveSkill();
    }

    public SkillTree getStats() {
        return stats;
    }

    public FloatRect getExpandedBounds() {
        FloatRect rect = this.getBounds();

        // Stretches the bounds vertically and to the right by the sight level, and to the left by the raw level.
        final float expandRatio = 15f * (1 + 0.2f * stats.infraredVision.level);
        final float heightRatio = 0.3f + 0.05f * stats.infraredVision.level;
        final float leftRatio = stats.infraredVision.level;

        float w = rect.width();
        float h = rect.height();
        rect.top -= h * expandRatio * heightRatio;
        rect.bottom += h * expandRatio * heightRatio;
        rect.right += w * expandRatio;
        rect.left -= w * leftRatio;
        return rect;
    }

    public FloatRect getAuraBounds() {
        // The rectangle grows by half the scale per invisibilityDetection level, so at level 0 it
        // is unchanged.
        float expandRatio = stats.invisibilityDetection.level * DungeonHooks.scale / 2;
        return GeoMath.inflateRect(this.getBounds(), expandRatio);
    }

    public boolean isTraitActive() {
        Skill trait = stats.getActiveSkill();
        // Requires an active trait that also reports itself ready.
        boolean active = trait != null && trait.isReady();
        return active;
    }

    @Override
    public void onAttack(Creature enemy, float damaged) {
        super.onAttack(enemy, damaged);
        long now = DungeonHooks.timeProvider.get();
        long lastAttack = lastAttackTime;
        long maxInterval = 833;
        // Hits landed within the combo window build a combo; every 14th and 7th hit grants a temporary buff.
        if (now - lastAttack < maxInterval) {
            comboCount++;
            // The counter effect appears only from the second chained hit onward.
            if (comboCount > 1) {
                place.get().addEffect(new ThresholdEffect(this.getPosition(), comboCount,
                        () -> getComboCountValue()));
            }
            // 14 is tested before 7 because every multiple of 14 is also a multiple of 7. Hit 14
            // grants defence, not attack. Duration at 14 is 14000 ms.
            if (comboCount % 14 == 0) {
                final float DEFENCE_ADJ_DELTA = 0.2f;
                final float DEFENCE_START = 1.2f;
                final int DEFENCE_DURATION_PER_COMBO = 1000;
                int d = DEFENCE_DURATION_PER_COMBO * comboCount;
                float defAdj = getTemporaryStateAdjs().getDefencePoint();
                // A first buff starts at 1.2. If a defence boost is already active it grows by
                // 0.2, for example from 1.2 to 1.4.
                if (defAdj == 1f) {
                    defAdj = DEFENCE_START;
                } else {
                    defAdj += DEFENCE_ADJ_DELTA;
                }
                getTemporaryStateAdjs().addDefencePoint(d, defAdj);
                RingSpawner.spawnRing(this);
            } else if (comboCount % 7 == 0) {
                final float ATTACK_ADJ_DELTA = 0.4f;
                final float ATTACK_START = 1.2f;
                final int ATTACK_DURATION_PER_COMBO = 1000;
                // Example: hit 7 gives a 7000 ms attack buff and hit 21 gives 21000 ms. A first
                // buff starts at 1.2, and an active one grows by 0.4.
                int d = ATTACK_DURATION_PER_COMBO * comboCount;
                float attackAdj = getTemporaryStateAdjs().getAttackPoint();
                if (attackAdj == 1f) {
                    attackAdj = ATTACK_START;
                } else {
                    attackAdj += ATTACK_ADJ_DELTA;
                }
                getTemporaryStateAdjs().addAttackPoint(d, attackAdj);
                RingSpawner.spawnRing(this);
            }
        } else {
            // A hit outside the window resets the count to 0, and the timestamp below is still
            // updated, so the next quick hit starts a new chain at 1.
            comboCount = 0;
        }
        lastAttackTime = DungeonHooks.timeProvider.get();

        // Bullet targets trigger neither the weapon effect nor the assassination roll.
        boolean notBullet = !(enemy instanceof Bullet);
        if (notBullet) {
            Weapon weapon = equiped.getWeapon();
            if (weapon != null) {
                long now2 = DungeonHooks.timeProvider.get();
                if (now2 > lastWeaponHitTime + 333) {
                    lastWeaponHitTime = DungeonHooks.timeProvider.get();
                    weapon.onInvoked(this, enemy);
                }
            }

            // Status 5 may set the target's hit points straight to zero and show a text effect at
            // its position.
            boolean assassinate = statusType == 5 && RandomUtils.randomRange(0, 2) == 0;
            if (assassinate) {
                FloatPoint pt = enemy.getPosition();
                enemy.setHitPoint(0);
                place.get().addEffects(EffectFactory.createTextEffects(pt, "滅"));
            }
        }
    }

    @Override
    public void onAttacked(Creature enemy, float damage) {
        final int savePercentStep = 1;
        final float absorbRatio = 0.1f;
        // Magic points are spent to soften the incoming damage.
        int stepTimes = stats.magicShield.level;
        if (stepTimes > 0) {
            final float percent = stepTimes * savePercentStep;
            float savedDamage = damage * percent;
            float magicPoint = getMagicPoint();
            if (magicPoint < savedDamage) {
                savedDamage = magicPoint;
            }
            setMagicPoint(magicPoint - savedDamage);
            damage -= savedDamage * absorbRatio;
        }

        super.onAttacked(enemy, damage);
        boolean equipped;
        // Wear is the hit measured against maximum hit points, for example 18 damage at a maximum
        // of 100 gives 0.18. The weapon wears without firing its effect.
        float wear = damage / getMaxHitPoint();
        if (wear > 0) {
            Weapon weapon = equiped.getWeapon();
            equipped = weapon != null;
            if (equipped) {
                damageItem(weapon, enemy, wear, false);
            }
        }

        // The shield engages only against bullets. Once the shield or the armor has taken the
        // wear, wear is set to 0 so that the later items are checked against no damage.
        if (enemy instanceof Bullet) {
            equipped = false;
            Shield shield = equiped.getShield();
            if (shield != null) {
                long now = DungeonHooks.timeProvider.get();
                if (now > lastShieldHitTime + 333) {
                    lastShieldHitTime = DungeonHooks.timeProvider.get();
                    equipped = true;
                }
                damageItem(shield, enemy, wear, equipped);
                wear = 0;
            }
        }
        equipped = false;
        Armor armor = equiped.getArmor();
        if (armor != null) {
            long now = DungeonHooks.timeProvider.get();
            if (now > lastArmorHitTime + 333) {
                lastArmorHitTime = DungeonHooks.timeProvider.get();
                equipped = true;
            }
            damageItem(armor, enemy, wear, equipped);
            wear = 0;
        }
        equipped = false;
        Trinket trinket = equiped.getTrinket();
        if (trinket != null) {
            // The trinket never fires its effect here, and it only receives wear when no shield or
            // armor absorbed it first.
            damageItem(trinket, enemy, wear, equipped);
        }

        // Heavier hits cause longer bleeding; the skill level lowers the chance.
        float hitPoint = getHitPoint();
        long bleedingGain = 0;
        long additionalBleedTime = 0;
        int firstAidLevel = stats.firstAid.level;
        // The tiers compare the damage with current hit points after the hit. Example: 25 damage
        // with 80 hit points left exceeds 20 and picks the 30 to 40 second tier. New time is added
        // to the remaining bleed time, so bleeding stacks. The early returns skip only bleeding,
        // because item wear has already been applied.
        if (damage > hitPoint / 4) {
            if (RandomUtils.randomRange(0, firstAidLevel + 1) != 0) {
                return;
            }
            additionalBleedTime = getBleedingAdjRemainTime();
            bleedingGain = RandomUtils.randomRange(30, 40);
            registerBleedingAdj(additionalBleedTime + bleedingGain * 1000);
        } else if (damage > hitPoint / 8) {
            if (RandomUtils.randomRange(0, firstAidLevel + 2) != 0) {
                return;
            }
            additionalBleedTime = getBleedingAdjRemainTime();
            bleedingGain = RandomUtils.randomRange(20, 30);
            registerBleedingAdj(additionalBleedTime + bleedingGain * 1000);
        } else if (damage > hitPoint / 12) {
            if (RandomUtils.randomRange(0, firstAidLevel + 3) != 0) {
                return;
            }
            additionalBleedTime = getBleedingAdjRemainTime();
            bleedingGain = RandomUtils.randomRange(10, 20);
            registerBleedingAdj(additionalBleedTime + bleedingGain * 1000);
        }
    }

    @Override
    public void registerBleedingAdj(long bleedingTime) {
        // Status 1 is immune to bleeding, which also keeps regenerateHitPoint from being blocked
        // by it.
        if (statusType == 1) {
            return;
        }
        super.registerBleedingAdj(bleedingTime);
    }

    @Override
    public void setMaxHitPoint(float hitPoint) {
        // Status 5 fixes the maximum at 100 whatever value is passed in.
        super.setMaxHitPoint(statusType == 5 ? 100 : hitPoint);
    }

    @Override
    public void setPosition(FloatPoint position) {
        super.setPosition(position);

        FloatPoint tilePosition = calcurateTileFromPosition(position);
        // The place is notified only when the tile changes, not on every movement within a tile,
        // and only once the player is in a place.
        if (!tilePosition.equals(this.tilePosition)) {
            this.tilePosition = tilePosition;
            if (place != null) {
                place.get().registerHero(this);
            }
        }
    }
}
