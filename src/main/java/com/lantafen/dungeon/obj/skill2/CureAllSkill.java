/*
 * castOn calls cureHitPointAll on a target at most once per cooldown, measured on
 * DungeonHooks.timeProvider. During cooldown it returns false and does nothing. Otherwise it
 * stamps the use time, then adds a link effect from owner to target and floating text.
 */
package com.lantafen.dungeon.obj.skill2;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonColors;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.EffectFactory;
import com.lantafen.dungeon.effect.LinkEffect;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.MapObject;

public class CureAllSkill {
  private long lastUsed;
  private MapObject owner;
  private long cooldown;

  public CureAllSkill(MapObject owner, long cooldown) {
    this.owner = owner;
    this.cooldown = cooldown;
  }

  public boolean castOn(CoreDungeon dungeon, Creature target) {
    // lastUsed starts at 0, so the first cast succeeds once the clock reads at least cooldown.
    if (DungeonHooks.timeProvider.get() - lastUsed < cooldown) return false;
    lastUsed = DungeonHooks.timeProvider.get();
    target.cureHitPointAll();
    dungeon.addEffect(new LinkEffect(owner, target, DungeonColors.color));
    dungeon.addEffects(EffectFactory.createTextEffects(
        target.getPosition(), "Cure All"));
    return true;
  }
}
