/*
 * Protector that only adds its translated kind label to the base.
 */
package com.lantafen.dungeon.obj.item.protector;

import com.lantafen.gdx.Messages;

public class Greaves extends Protector {
  @Override
  public String getKindName() {
    return Messages.translate("신발");
  }
}
