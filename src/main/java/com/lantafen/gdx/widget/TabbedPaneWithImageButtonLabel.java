/*
 * A final Table subtype parameterised by an Actor type, adding no members.
 */
package com.lantafen.gdx.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class TabbedPaneWithImageButtonLabel<C extends Actor> extends Table {
}
