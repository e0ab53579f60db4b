/*
 * Display operations that CoreController forwards to: text, confirm and choice dialogs, item
 * picking, the menu, ending the game, and posting work to the view.
 */
package com.briroria.tears.core;

import com.lantafen.ui.Callback;
import com.lantafen.menu.ActionItem;

import java.util.List;

public interface GameView {
    void showText(CharSequence text);
    void post(Runnable action);
    void showConfirm(String message, String title, Runnable action);
    void showChoices(String text, List<ActionItem> items);
    void pickItems(Object[] items, boolean initiallyChecked, Callback<Object, Object> callback);
    void showMenu();
    void endGame();
}
