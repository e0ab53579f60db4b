/*
 * Tracks eight timed status effects for one object. Each effect is a nullable TimedEffect whose
 * endTime is an absolute time on the DungeonHooks.timeProvider clock. An add method creates the
 * effect, or, if one is stored, merges into it while locked on that effect object: endTime is
 * blended by blendTime, and value is averaged, except that dark and bleeding pin it at 100 and
 * hiding takes the new value. Value getters expire lazily: a past endTime sets the field to null
 * and returns a default. The Remaining getters never expire anything.
 */
package com.lantafen.dungeon.obj;

import com.lantafen.dungeon.DungeonHooks;

public class StatusTracker {
  /**
   * A field is null when no effect was added, after a clear call, or after its getter saw it
   * expire.
   */
  private TimedEffect dark;
  private TimedEffect hitPointInc;

  private TimedEffect defencePoint;
  private TimedEffect speed;

  private TimedEffect attackPoint;
  private TimedEffect size;

  private TimedEffect bleeding;
  private TimedEffect hiding;

  // Averages the remaining time of the running effect with the new duration.
  private long blendTime(long oldEndTime, long duration) {
    // Example: now 1000, old end 1600 (600 left), duration 200 gives 1000 + (600 + 200) / 2 =
    // 1400, so 400 remain; long division drops any odd half.
    return DungeonHooks.timeProvider.get() +
        (oldEndTime - DungeonHooks.timeProvider.get() + duration) / 2;
  }

  /**
   * The hit point increase defaults to 0 when absent. The other multipliers default to 1.
   */
  public float getHitPointInc() {
    if (hitPointInc == null) return 0f;
    // Because expiry is only detected here, an expired effect keeps its field until this getter
    // runs.
    if (hitPointInc.endTime < DungeonHooks.timeProvider.get())
    { hitPointInc = null; return 0f; }
    return hitPointInc.value;
  }

  /**
   * Dark's value is always 100; a repeat call only blends the end time.
   */
  public void addDark(long duration) {
    if (dark != null) {
      // Locking the effect object keeps two concurrent adds to the same effect from interleaving
      // their value and endTime writes.
      synchronized (dark) {
        dark.value = 100f;
        dark.endTime =
            blendTime(dark.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = 100f;
      // A fresh effect lasts exactly duration from now; blending only applies to later adds.
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      dark = e;
    }
  }

  public void addHitPointInc(long duration, float addedHitPointInc) {
    if (hitPointInc != null) {
      synchronized (hitPointInc) {
        // Averages rather than sums: 4 followed by 8 gives 6, not 12, so repeated adds move toward
        // the latest value.
        hitPointInc.value = (hitPointInc.value + addedHitPointInc) * .5f;
        hitPointInc.endTime =
            blendTime(hitPointInc.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedHitPointInc;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      hitPointInc = e;
    }
  }

  public void clearHitPointInc() { hitPointInc = null; }

  public void addBleeding(long duration) {
    if (bleeding != null) {
      synchronized (bleeding) {
        bleeding.value = 100f;
        bleeding.endTime =
            blendTime(bleeding.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = 100f;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      bleeding = e;
    }
  }

  public void addHiding(long duration, float addedHiding) {
    if (hiding != null) {
      synchronized (hiding) {
        // Unlike the other stats, hiding takes the newest value instead of averaging.
        hiding.value = addedHiding;
        hiding.endTime =
            blendTime(hiding.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedHiding;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      hiding = e;
    }
  }

  public 
  float getHiding() {
    if (hiding == null) return 1f;
    if (hiding.endTime < DungeonHooks.timeProvider.get())
    { hiding = null; return 1f;}
    return hiding.value;
  }

  public void addSize(long duration, float addedSize) {
    if (size != null) {
      synchronized (size) {
        size.value = (size.value + addedSize) * .5f;
        size.endTime =
            blendTime(size.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedSize;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      size = e;
    }
  }

  public float getDark() {
    if (dark == null) return 1f;
    if (dark.endTime < DungeonHooks.timeProvider.get())
    { dark = null; return 1f;}
    return dark.value;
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
   * Expiry is not checked here, so this can return a negative number until getDark clears the
   * effect; 0 is returned when nothing is stored.
   */
  public long getDarkRemaining() {
    if (dark == null) return 0;
    return dark.endTime - DungeonHooks.timeProvider.get();
  }

  public
  void addAttackPoint(long duration, float addedAttackPoint) {
    if (attackPoint != null) {
      synchronized (attackPoint) {
        attackPoint.value = (attackPoint.value + addedAttackPoint) * .5f;
        attackPoint.endTime =
            blendTime(attackPoint.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedAttackPoint;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      attackPoint = e;
    }
  }

  public float getBleeding() {
    if (bleeding == null) return 1f;
    if (bleeding.endTime < DungeonHooks.timeProvider.get())
    { bleeding = null; return 1f;}
    return bleeding.value;
  }

  public void addDefencePoint(long duration, float addedDefencePoint) {
    if (defencePoint != null) {
      synchronized (defencePoint) {
        defencePoint.value = (defencePoint.value + addedDefencePoint) * .5f;
        defencePoint.endTime =
            blendTime(defencePoint.endTime, duration);
      }
    }
    else {
      TimedEffect e = new TimedEffect();
      e.value = addedDefencePoint;
      e.endTime = DungeonHooks.timeProvider.get() + duration;
      defencePoint = e;
    }
  }

  public long getBleedingRemaining() {
    if (bleeding == null) return 0;
    return bleeding.endTime - DungeonHooks.timeProvider.get();
  }

  /**
   * Drops bleeding at once, whatever time is left; getBleeding then returns 1.
   */
  public void clearBleeding() {
    bleeding = null;
  }

  public float getSize() {
    if (size == null) return 1f;
    if (size.endTime < DungeonHooks.timeProvider.get())
    { size = null; return 1f;}
    return size.value;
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

  public void clearAttackPoint() { attackPoint = null; }

  public float getAttackPoint() {
    if (attackPoint == null) return 1f;
    if (attackPoint.endTime < DungeonHooks.timeProvider.get())
    { attackPoint = null; return 1f;}
    return attackPoint.value;
  }

  public long getAttackPointRemaining() {
    if (attackPoint == null) return 0;
    return attackPoint.endTime - DungeonHooks.timeProvider.get();
  }

  public float getDefencePoint() {
    if (defencePoint == null) return 1f;
    if (defencePoint.endTime < DungeonHooks.timeProvider.get())
    { defencePoint = null; return 1f;}
    return defencePoint.value;
  }

  /**
   * Like the other Remaining getters, a past endTime yields a negative result instead of 0.
   */
  public long getDefencePointRemaining() {
    if (defencePoint == null) return 0;
    return defencePoint.endTime - DungeonHooks.timeProvider.get();
  }
}
