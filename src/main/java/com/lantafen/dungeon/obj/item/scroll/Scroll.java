/*
 * Consumable item that, when consumed, runs its own effect list against the creature consuming it.
 * Each effect first checks availability for this scroll, and only available ones execute.
 */
package com.lantafen.dungeon.obj.item.scroll;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.effect.Effect;
import com.lantafen.dungeon.obj.item.ConsumableItem;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.ValueChecks;

import java.util.List;

public class Scroll extends ConsumableItem {
  @Override
  public String getKindName() {
    return Messages.translate("스크롤");
  }

  @Override
  public void onConsume(Creature useActor) {
    List<Effect> effects = getEffects();

    // With no effects, consuming is a no-op and the loop is never reached.
    if (ValueChecks.isEmpty(effects)) {
      return;
    }

    for (Effect effect : effects) {
      // An unavailable effect is skipped alone; the remaining effects still run.
      if (!effect.isAvail(this)) {
        continue;
      }

      effect.onExecute(this, useActor, null);
    }
  }
}
