package com.lantafen.dungeon.obj;

import com.lantafen.dungeon.DungeonHooks;

/**
 * Holds one optional timed effect per kind. A null field means the effect is not active.
 */
public class StatusTracker {
  private TimedEffect invincibility;
  private TimedEffect weakness;

  private TimedEffect slow;
  private TimedEffect speed;

  private TimedEffect armor;
  private TimedEffect frailty;

  private TimedEffect invisibility;
  private TimedEffect damage;

  // Averages the remaining time of the running effect with the new duration.
  private long blendTime(long oldEndTime, long duration) {
    return DungeonHooks.timeProvider.get() +
        (oldEndTime - DungeonHooks.timeProvider.get() + duration) / 2;
  }

  /**
   * Weakness defaults to 0 when absent. The other multipliers default to 1.
   */
  public float getWeakness() {
    if (weakness == null) return 0f;
    // Expired effects are cleared lazily here, on read, rather than by a timer.
    if (weakness.endTime < DungeonHooks.timeProvider.get())
    { weakness = null; return 0f; }
    return weakness.value;
  }

  public void addInvincibility(long duration) {
    // Re-applying keeps the value at 100 and only blends the duration.
    if (invincibility != null) {
      synchronized (invincibility) {
        invincibility.value = 100f;
        invincibility.endTime =
            blendTime(invincibility.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = 100f;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      invincibility = e;
    }
  }

  public void addWeakness(long duration, float addedWeakness) {
    if (weakness != null) {
      synchronized (weakness) {
        // A stacked value is the mean of the old and new value, for example 0.8 and 1.2 give 1.0.
        weakness.value = (weakness.value + addedWeakness) * .5f;
        weakness.endTime =
            blendTime(weakness.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedWeakness;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      weakness = e;
    }
  }

  public void clearWeakness() { weakness = null; }

  public void addInvisibility(long duration) {
    if (invisibility != null) {
      synchronized (invisibility) {
        invisibility.value = 100f;
        invisibility.endTime =
            blendTime(invisibility.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = 100f;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      invisibility = e;
    }
  }

  public void addDamage(long duration, float addedDamage) {
    if (damage != null) {
      synchronized (damage) {
        // Unlike the other stats, damage takes the newest value instead of averaging.
        damage.value = addedDamage;
        damage.endTime =
            blendTime(damage.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedDamage;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      damage = e;
    }
  }

  public 
  float getDamage() {
    if (damage == null) return 1f;
    if (damage.endTime < DungeonHooks.timeProvider.get())
    { damage = null; return 1f;}
    return damage.value;
  }

  public void addFrailty(long duration, float addedFrailty) {
    if (frailty != null) {
      synchronized (frailty) {
        frailty.value = (frailty.value + addedFrailty) * .5f;
        frailty.endTime =
            blendTime(frailty.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedFrailty;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      frailty = e;
    }
  }

  /**
   * Returns 1 when absent but 100 while active, so callers must not treat it as a plain 1-based
   * multiplier.
   */
  public float getInvincibility() {
    if (invincibility == null) return 1f;
    if (invincibility.endTime < DungeonHooks.timeProvider.get())
    { invincibility = null; return 1f;}
    return invincibility.value;
  }

  public
  void addSpeed(long duration, float addedSpeed) {
    if (speed != null) {
      synchronized (speed) {
        speed.value = (speed.value + addedSpeed) * .5f;
        speed.endTime =
            blendTime(speed.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedSpeed;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      speed = e;
    }
  }

  /**
   * Does not check expiry or clear the field, so the result is negative once the effect has run
   * out and before a getter clears it.
   */
  public long getInvincibilityRemaining() {
    if (invincibility == null) return 0;
    return invincibility.endTime - DungeonHooks.timeProvider.get();
  }

  public
  void addArmor(long duration, float addedArmor) {
    if (armor != null) {
      synchronized (armor) {
        armor.value = (armor.value + addedArmor) * .5f;
        armor.endTime =
            blendTime(armor.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedArmor;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      armor = e;
    }
  }

  public float getInvisibility() {
    if (invisibility == null) return 1f;
    if (invisibility.endTime < DungeonHooks.timeProvider.get())
    { invisibility = null; return 1f;}
    return invisibility.value;
  }

  public void addSlow(long duration, float addedSlow) {
    if (slow != null) {
      synchronized (slow) {
        slow.value = (slow.value + addedSlow) * .5f;
        slow.endTime =
            blendTime(slow.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedSlow;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      slow = e;
    }
  }

  public long getInvisibilityRemaining() {
    if (invisibility == null) return 0;
    return invisibility.endTime - DungeonHooks.timeProvider.get();
  }

  public void clearInvisibility() {
    invisibility = null;
  }

  public float getFrailty() {
    if (frailty == null) return 1f;
    if (frailty.endTime < DungeonHooks.timeProvider.get())
    { frailty = null; return 1f;}
    return frailty.value;
  }

  public float getSpeed() {
    if (speed == null) return 1f;
    if (speed.endTime < DungeonHooks.timeProvider.get())
    { speed = null; return 1f;}
    return speed.value;
  }

  public long getSpeedRemaining() {
    if (speed == null) return 0;
    return speed.endTime - DungeonHooks.timeProvider.get();
  }

  public void clearArmor() { armor = null; }

  public float getArmor() {
    if (armor == null) return 1f;
    if (armor.endTime < DungeonHooks.timeProvider.get())
    { armor = null; return 1f;}
    return armor.value;
  }

  public long getArmorRemaining() {
    if (armor == null) return 0;
    return armor.endTime - DungeonHooks.timeProvider.get();
  }

  public float getSlow() {
    if (slow == null) return 1f;
    if (slow.endTime < DungeonHooks.timeProvider.get())
    { slow = null; return 1f;}
    return slow.value;
  }

  public long getSlowRemaining() {
    if (slow == null) return 0;
    return slow.endTime - DungeonHooks.timeProvider.get();
  }
}
