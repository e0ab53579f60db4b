/*
 * Forwards UI requests from the game to an optional GameView and applies player choices made on
 * the game screen. Every view call does nothing until setView supplies a view. The skill point and
 * stat requests snapshot the player's current values into SkillPointLists or StatAllocation. They
 * queue that snapshot on the screen with a callback that writes the result back to the same
 * player. Debug-only text goes through showMessageOnPlatform, which drops messages in non-debug
 * builds.
 */
package com.briroria.tears.core;

import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.dungeon.obj.skill.SkillInfo;
import com.lantafen.dungeon.obj.skill.SkillTree;
import com.lantafen.dungeon.model.StatAllocation;
import com.lantafen.ui.Callback;
import com.lantafen.menu.ActionItem;
import com.briroria.tears.androidplatform.AppEnvironment;
import com.briroria.tears.core.gdx.screen.SkillPointLists;

import java.util.List;

public class CoreController {
    private GameController game;
    /**
     * Stays null until setView is called, so every forwarding method checks it first and silently
     * drops the request when no view is attached.
     */
    private GameView view;

    public CoreController(GameController game) {
        this.game = game;
    }

    public void showMenu() {
        if (view != null) {
            view.showMenu();
        }
    }

    public void setView(GameView gameView) {
        this.view = gameView;
    }

    public void runOnView(Runnable action) {
        if (view != null) {
            view.post(action);
        }
    }

    public void showMessage(String message) {
        if (view != null) {
            view.showText(message);
        }
    }

    public void showDialog(String message, String title, Runnable action) {
        if (view != null) {
            view.showConfirm(message, title, action);
        }
    }

    public void showChoices(String text, List<ActionItem> items) {
        if (view != null) {
            view.showChoices(text, items);
        }
    }

    public void pickItems(Object[] items, boolean initiallyChecked, Callback<Object, Object> callback) {
        if (view != null) {
            view.pickItems(items, initiallyChecked, callback);
        }
    }

    /**
     * Captures the player once, so the callback later applies the returned assignments to that
     * player even if the screen answers much later.
     */
    public void requestSkillPoints() {
        Player player = game.getPlayer();
        SkillTree skills = player.getStats();
        // The snapshot holds the unspent skill points plus the active, weapon, combat and general
        // skill lists taken from the player's stat tree.
        game.getScreen().queueSkillPoints(
                new SkillPointLists(player.getSkillPoints(), skills.getActiveSkillList(),
                        skills.getWeaponSkills(), skills.getCombatSkills(), skills.getGeneralSkills()),
                lists -> applySkillPoints(player, lists));
    }

    public void showMessageOnPlatform(String message) {
        // Non-debug builds return here before the view is checked, so the message is never shown
        // outside debug.
        if (!AppEnvironment.isDebug()) {
            return;
        }
        if (view != null) {
            view.showText(message);
        }
    }

    /**
     * The action button found nothing to use or open. Like showMessageOnPlatform, debug builds
     * only.
     */
    public void showNoInteraction() {
        showMessageOnPlatform("Nothing to interact with");
    }

    public void requestStatBonus() {
        Player player = game.getPlayer();
        // The snapshot carries the unspent stat points and the five current stat values; the
        // callback receives the edited allocation.
        game.getScreen().queueChoice(
                new StatAllocation(player.getStatPoints(), player.getStrength(), player.getStamina(), player.getAgility(), player.getDodge(), player.getIntelligence()),
                result -> applyStatBonus(player, result));
    }

    /**
     * Invests each assigned amount through the player's stat tree, one skill at a time in key-set
     * order. An empty map changes nothing.
     */
    private static void applySkillPoints(Player player, SkillPointLists lists) {
        for (SkillInfo skill : lists.pointsAssigned.keySet()) {
            player.getStats().investPoints(skill, lists.pointsAssigned.get(skill));
        }
    }

    private static void applyStatBonus(Player player, StatAllocation bonus) {
        // Applies the result only when the bonuses sum to more than zero. A zero or net-negative
        // total leaves the player untouched, including the stat points.
        if (bonus.getAllocatedStrength() + bonus.getAllocatedStamina() + bonus.getAllocatedAgility()
                + bonus.getAllocatedDodge() + bonus.getAllocatedIntelligence() > 0) {
            // The stat points are replaced with the bonus's value, while each stat is increased: strength
            // 10 with a bonus of 2 becomes 12.
            player.setStatPoints(bonus.getPoints());
            player.setStrength(player.getStrength() + bonus.getAllocatedStrength());
            player.setStamina(player.getStamina() + bonus.getAllocatedStamina());
            player.setAgility(player.getAgility() + bonus.getAllocatedAgility());
            player.setDodge(player.getDodge() + bonus.getAllocatedDodge());
            player.setIntelligence(player.getIntelligence() + bonus.getAllocatedIntelligence());
            // Runs once after all five setters, so it sees the final values rather than a
            // half-updated player.
            player.refreshStatus();
        }
    }

    public void endGame() {
        if (view != null) {
            view.endGame();
        }
    }
}
