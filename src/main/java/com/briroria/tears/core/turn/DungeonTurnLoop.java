/*
 * Runs one frame of a dungeon's play loop. updateFrame measures the frame delta and whether a
 * one-second tick has passed. It then handles the player's input, traps and per-second effects,
 * updates every NPC, resolves collisions and checks for game over, in that order. Subclasses
 * decide rewards, revival, retreat, movement pauses and level-up and defeat reactions through
 * abstract hooks. State shared across frames includes the player taken from the controller, the
 * second-tick timestamp, a trap edge flag and a boxed flag that keeps the game-over dialog to one
 * showing.
 */
package com.briroria.tears.core.turn;

import com.lantafen.dungeon.obj.npc.bullet.TransientObject;
import com.lantafen.dungeon.effect.BonusText;
import com.lantafen.dungeon.effect.DamageText;
import com.lantafen.dungeon.effect.VisualEffect;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;
import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.Boss;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.ParentPartListener;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.item.protector.Trinket;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.dungeon.obj.skill.Skill;
import com.lantafen.dungeon.obj.skill.SkillTree;
import com.lantafen.dungeon.obj.trap.Trap;
import com.lantafen.dungeon.obj.trap.TeleportTrap;
import com.lantafen.menu.Box;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;
import com.lantafen.tool.ValueChecks;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.gate.FloorGateHandler;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.engine.object.dungeon.floor.Floor;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract dungeon that owns the turn order; concrete dungeons supply the policy hooks and the
 * floor objects monsters may target.
 */
public abstract class DungeonTurnLoop extends CoreDungeon {

    /**
     * Supplies the player, screen, messenger, events, item factory and item drops used throughout
     * the turn.
     */
    protected GameController core;

    /**
     * Set on every frame from DungeonHooks.timeProvider; deltaTime is the difference between this
     * frame's reading and the previous one.
     */
    protected long lastUpdateTime;
    protected long startTime;
    /**
     * System.currentTimeMillis of the last one-second tick; starting at 0 makes the first frame
     * count as a tick.
     */
    private long lastSecondTime;
    protected long elapsedTime;
    protected long deltaTime;

    /**
     * Read once in the constructor; the player counts as present only while its place is this
     * dungeon.
     */
    protected Player player;

    /**
     * True while the player keeps standing on a trap that has already been handled, so one contact
     * resolves the trap only once.
     */
    private boolean trapTriggered;
    
    /**
     * Boxed so it can serve as the monitor in checkGameOver; once set, no further game-over dialog
     * is requested.
     */
    protected Box<Boolean> gameOverFlag = new Box<Boolean>(false);

    /**
     * Kept between 0.3 and 10 by setViewScale; starts from defaultViewScale, which subclasses may
     * override.
     */
    protected float viewScale = defaultViewScale();

    /**
     * The player reference is taken from core here and is not refreshed later.
     */
    public DungeonTurnLoop(GameController core, String name) {
        super(name);
        this.core = core;
        this.player = core.getPlayer();
    }

    /**
     * Receives a dead Monster only when no other Monster outside ParentPartListener is left in the
     * monster list.
     */
    protected abstract void onMonsterDefeated(Monster monster);

    /**
     * Puts the player, if present, together with all NPCs and passes the list to
     * resolveCollisions; with no NPCs nothing is resolved, not even the player.
     */
    private void refreshActors(boolean isPlayerExist) {
        List<Creature> reactionList = new ArrayList<Creature>();
        if (isPlayerExist) {
            reactionList.add(player);
        }
        List<BaseNPC> monsters = this.getMonsters();
        if (ValueChecks.isNotEmpty(monsters)) {
            reactionList.addAll(monsters);
            resolveCollisions(reactionList);
        }
    }

    /**
     * Walks the NPC list by index. Dead entries are rewarded, reported and removed; live ones get
     * per-second HP changes, run their core action, or move toward a target. Heroes are held back
     * for a second pass, so they can react to the monsters that targeted them this frame. NPCs
     * returned by any move are spawned only after both passes.
     */
    private void updateEntities(boolean isPlayerExist, boolean secondPassed) {
        List<BaseNPC> monsters = this.getMonsters();
        List<Creature> objects = this.getFloorObjects();
        List<BaseNPC> reactionList = new ArrayList<BaseNPC>();
        if (ValueChecks.isNotEmpty(monsters)) {
            List<Hero> regionalHeroList = new ArrayList<Hero>();
            // Maps each hero chosen as a target this frame to the monsters that chose it.
            Map<Creature, List<Creature>> approachHeroList = new HashMap<Creature, List<Creature>>();
            // Monsters that moved this frame; heroes that nobody targeted choose a target from
            // these.
            List<Creature> approachMonsterList = new ArrayList<Creature>();
            for (int i = 0; i < monsters.size(); i++) {
                BaseNPC monster = monsters.get(i);
                if (monster.isDead()) {
                    boolean isMonster = monster instanceof Monster;
                    if (isMonster) {
                        // The defeat hook runs only when no other countable monster remains.
                        boolean isLastMonster = true;
                        // The scan also sees dead entries not yet removed, for example two
                        // Monsters dying on the same frame: when the first is handled the second
                        // is still listed, so the hook fires only for the second.
                        Iterator<BaseNPC> iterator = monsters.iterator();

                        while (iterator.hasNext()) {
                            BaseNPC targetMonster = iterator.next();
                            if (targetMonster instanceof Monster && targetMonster != monster
                                    && !(targetMonster instanceof ParentPartListener)) {
                                isLastMonster = false;
                                break;
                            }
                        }

                        if (isLastMonster) {
                            this.onMonsterDefeated((Monster) monster);
                        }
                    }

                    // Rewards need a killer that is the player, belongs to the player, or, when
                    // the player's status type is 3, is a Hero or belongs to one.
                    Creature killer = monster.getLastAttackedFrom();
                    if (isMonster && !(monster instanceof ParentPartListener) && killer != null
                            && (killer == this.player || killer.getOwner() == this.player
                                    || this.player.getStatusType() == 3 && (killer instanceof Hero
                                            || killer.getOwner() instanceof Hero))) {
                        Monster killedMonster = (Monster) monster;
                        long exp = 0;
                        long gold = 0;
                        long aether = 0;

                        // When rewards are off, all three gains stay 0, so the message names only
                        // the kill, nothing is granted and the kill is not recorded.
                        if (this.shouldGrantRewards()) {
                            exp = monster.getExpForDead(this.player);
                            gold = monster.getGoldForDead();
                            aether = monster.getAetherForDead();
                        }

                        // Each nonzero gain appends its own part after a space, with the amount
                        // grouped in the default locale, e.g. 12345 as "12,345" in English.
                        String message = Messages.translateFormat("{0}을죽였습니다", monster.getName());
                        if (exp > 0) {
                            message += " " + Messages.translateFormat("{0}의경험치를얻었습니다", NumberFormat.getNumberInstance().format(exp));
                        }
                        if (gold > 0) {
                            message += " " + Messages.translateFormat("{0}의골드를얻었습니다", NumberFormat.getNumberInstance().format(gold));
                        }
                        if (aether > 0) {
                            message += " " + Messages.translateFormat("{0}의에테르를얻었습니다", NumberFormat.getNumberInstance().format(aether));
                        }
                        DungeonHooks.lineConsumer.accept(message);

                        if (exp > 0) {
                            // gainExperience gets the controller's heroes as well and returns true
                            // on a level-up, which triggers the hook, a message and a refresh of
                            // the screen's actions.
                            boolean levelup = this.player.gainExperience(exp, core.getHeroes());
                            if (levelup) {
                                onLevelUp();
                                message = Messages.translateFormat("레벨이올랐습니다{0}", this.player.getLevel());
                                DungeonHooks.lineConsumer.accept(message);

                                this.core.getScreen().updateActions();
                            }
                        }
                        if (gold > 0) {
                            this.core.advanceTime(gold);
                        }
                        if (aether > 0) {
                            this.core.getPlayer().addBuffTime(aether);
                        }

                        if (this.shouldGrantRewards()) {
                            this.core.getEvents().recordKill(killedMonster, this.core);
                        }
                    }
                    // Runs for every dead NPC, whether or not it gave rewards, before it leaves
                    // the list.
                    monster.onDefeated();

                    // Killing a Boss monster reports the floor as cleared, but only on a
                    // DungeonScreen. The item drop below happens either way.
                    if (isMonster && monster instanceof Boss) {
                        if (this instanceof DungeonScreen) {
                            DungeonScreen dungeon = (DungeonScreen) this;
                            Floor floor = dungeon.getFloor();
                            // The floor depth is recorded as the cleared flag under this dungeon's
                            // name before the floor itself is cleared.
                            int floorFlag = floor.getDepth();
                            this.core.getEvents().markFloorCleared(dungeon.getName(), floorFlag);
                            floor.clear();
                        }

                        // The drop is one newly created, blessed and identified item from the
                        // factory, handed to the controller's dropItems.
                        List<Item> dropList = new ArrayList<Item>();
                        dropList.add(this.core.getItemFactory().createItem("큰깨달음의책").bless().identify());
                        this.core.dropItems(dropList);
                    }

                    // Removing shifts the next entry into slot i, so i is stepped back to avoid
                    // skipping it; removing index 2 of 5 moves old index 3 to index 2, and the
                    // loop visits it next.
                    this.removeMonster(monster);
                    i--;
                    continue;
                }

                // On a second tick a nonzero HP adjustment is applied unless the NPC is dangerous;
                // a negative value shows a damage text for its magnitude, e.g. -4 shows 4.
                if (secondPassed) {
                    float hpIncValue = monster.getHitPointIncAdj();
                    if (hpIncValue != 0) {
                        if (!monster.isDangerous()) {
                            monster.setHitPoint(monster.getHitPoint() + hpIncValue);
                            if (hpIncValue > 0) {
                                this.addEffect(new BonusText(monster, hpIncValue));
                            } else {
                                this.addEffect(new DamageText(monster, (0 - hpIncValue), false, false));
                            }
                        }
                    }
                }

                // An unfinished core action uses the NPC's whole turn, with no target or movement;
                // a finished one is skipped past here but not cleared.
                if (monster.getCoreAction() != null) {
                    if (!monster.getCoreAction().isDone()) {
                        monster.getCoreAction().update();
                        continue;
                    }
                }

                // Heroes wait for the second pass, after every monster has picked its target.
                if (monster instanceof Hero) {
                    regionalHeroList.add((Hero) monster);
                    continue;
                }

                Creature target = null;
                // Transient objects (bullets, bombs, fields, counters, weapon impacts) always move,
                // with a null target. Other NPCs move only when monster movement is not paused,
                // they are a Monster, and they have a target.
                if (!(monster instanceof TransientObject)) {
                    if (!this.isMonsterMovePaused()) {
                        if (monster instanceof Monster) {
                            target = this.getApproachTarget((Monster) monster, objects);
                            if (target == null) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }

                // Only Monsters reach this point with a target, since transient objects move with
                // a null one.
                if (target instanceof Hero) {
                    Hero hero = (Hero) target;
                    List<Creature> attackList = approachHeroList.get(hero);
                    if (attackList == null) {
                        attackList = new ArrayList<Creature>();
                        attackList.add(monster);
                        approachHeroList.put(hero, attackList);
                    } else {
                        attackList.add(monster);
                    }
                }

                // Extra NPCs returned by onMove are collected and spawned after the loop ends.
                List<BaseNPC> extraList = monster.onMove(this, target);
                if (extraList != null) {
                    reactionList.addAll(extraList);
                }

                // Only Monsters that actually moved become candidates for idle heroes.
                if (monster instanceof Monster) {
                    approachMonsterList.add(monster);
                }

            }

            // Second pass: each hero moves against the monsters that targeted it.
            Iterator<Hero> iterator = regionalHeroList.iterator();

            while (iterator.hasNext()) {
                Hero hero = iterator.next();
                List<Creature> list = approachHeroList.get(hero);
                // A hero that no monster targeted picks one mover through getApproachIntent, and
                // only on a DungeonScreen; otherwise its onMove receives null.
                if (list == null && ValueChecks.isNotEmpty(approachMonsterList)) {
                    if (this instanceof DungeonScreen) {
                        Floor floor = ((DungeonScreen) this).getFloor();
                        Creature te = hero.getApproachIntent(floor, approachMonsterList);
                        if (te != null) {
                            list = new ArrayList<Creature>();
                            list.add(te);
                        }
                    }
                }
                List<BaseNPC> reactionHeroList = hero.onMove(list);
                if (ValueChecks.isNotEmpty(reactionHeroList)) {
                    reactionList.addAll(reactionHeroList);
                }
            }

        }
        // New NPCs join only here, after both passes have finished.
        if (ValueChecks.isNotEmpty(reactionList)) {
            this.spawnMonsters(reactionList);
        }
    }

    /**
     * Acts only when the player is present, dead and canRevive allows it; in every other case
     * nothing happens here.
     */
    private void checkGameOver(boolean isPlayerExist) {
        if (isPlayerExist && this.player.isDead()) {
            if (this.canRevive()) {
                Trinket trinket = this.player.getEquiped().getTrinket();

                // An equipped angel's necklace saves the player once and is used up.
                if (trinket != null && Messages.translate("천사의목걸이").equals(trinket.getName())) {
                    this.player.cureHitPointAll();
                    // Clears any running action so the revived player does not resume it.
                    this.player.setCoreAction(null);

                    // A blessed trinket adds a defence adjustment with factor 3 and a cursed one
                    // adds one with factor 0.5; a plain trinket adds none.
                    if (trinket.isBlessed()) {
                        this.player.getTemporaryStateAdjs().addDefencePoint(30000, 3);
                    } else if (trinket.isCursed()) {
                        this.player.getTemporaryStateAdjs().addDefencePoint(30000, 0.5f);
                    }

                    this.player.cureHitPointAll();
                    this.player.cureMagicPointAll();

                    String message = Messages.translate("어떤의지가당신을위기에서구했습니다");
                    DungeonHooks.lineConsumer.accept(message);
                    // Unequipping and then removing the trinket from the inventory uses it up, so
                    // it saves the player only once.
                    this.player.getEquiped().unequip(this.player, trinket, true);
                    this.player.getItems().remove(trinket);
                } else {
                    // The flag is checked and set under the box's lock, so later frames that still
                    // find the player dead do not queue another dialog; closing the dialog ends
                    // the game.
                    synchronized (this.gameOverFlag) {
                        if (!this.gameOverFlag.value) {

                            this.gameOverFlag.value = true;

                            final DungeonTurnLoop dungeon = this;

                            this.core.getMessenger().showDialog("Game Over", Messages.translate("게임오버_1"), () -> dungeon.returnToTitle());
                        }
                    }
                }
            }
        }
    }

    /**
     * A running action takes the player's whole turn. Otherwise at most one movement source and
     * one button request are handled, and HP then regenerates by an amount that depends on whether
     * input was used.
     */
    private void processPlayerInput() {
        if (this.player.getCoreAction() != null && !this.player.getCoreAction().isDone()) {
            this.player.getCoreAction().update();
        } else {
            this.player.setCoreAction(null);
            boolean actionSpent = false;
            // Stick movement steps by speed along the stick angle, clipped through slideBounds,
            // then cut to whole units toward zero, e.g. 10.7 becomes 10.
            if (GameSession.stickHeld) {
                actionSpent = true;
                FloatRect target = this.slideBounds(this.player.getBounds(), (float) GeoMath.fastCos(GameSession.stickAngle) * this.player.getSpeed(),
                        (float) GeoMath.fastSin(GameSession.stickAngle) * this.player.getSpeed());
                this.player.setDegree(GameSession.stickAngle);
                FloatPoint position = MapObject.bounds2position(target);
                position.x = ((int) position.x);
                position.y = ((int) position.y);
                this.player.setPosition(position);
            } else if (GameSession.movingToTarget) {
                actionSpent = true;
                // moveTowardsPoint reports whether movement continues; on arrival any object at
                // the player's position is activated through FloorGateHandler.
                GameSession.movingToTarget = moveTowardsPoint(this.player, GameSession.moveTarget, true);

                if (!GameSession.movingToTarget) {
                    MapObject obj = resolveObject(this.player);
                    if (obj != null) {
                        GameSession.stopMoving();
                        FloorGateHandler handler = new FloorGateHandler();
                        handler.handleAction(obj, this.player, this.core);
                    }
                }
            }

            // Buttons are checked in a fixed order and only the first one pressed is handled this
            // turn.
            if (GameSession.actionPressed) {
                actionSpent = true;
                GameSession.actionPressed = false;

                MapObject obj = resolveObject(this.player);
                if (obj != null) {
                    GameSession.stopMoving();
                    FloorGateHandler handler = new FloorGateHandler();
                    handler.handleAction(obj, this.player, this.core);
                } else if (!this.canRetreat()) {
                    this.core.getMessenger().showNoInteraction();
                }
            } else if (GameSession.skillPressed) {
                actionSpent = true;
                GameSession.skillPressed = false;

                Skill special = player.getStats().getActiveSkill();
                // The skill must be learned and the player needs strictly more MP than its power,
                // e.g. power 20 with exactly 20 MP is refused.
                if (special != null && special.level > 0) {
                    if (this.player.getMagicPoint() > special.getPower()) {
                        long remain = special.getRemainingCooldown();
                        if (remain == 0) {
                            this.player.setMagicPoint(this.player.getMagicPoint() - special.getPower());
                            special.use(this.player, this);
                        } else {
                            // Remaining cooldown is in milliseconds and shown as seconds with one
                            // decimal, e.g. 1500 shows "1.5".
                            String message = Messages.translateFormat("{0}초후에스킬을다시사용할수있습니다", String.format("%.1f", remain / 1000.0f));
                            DungeonHooks.lineConsumer.accept(message);
                        }
                    } else {
                        String message = Messages.translate("매직포인트가부족합니다");
                        DungeonHooks.lineConsumer.accept(message);
                    }
                }
            } else if (GameSession.statusUpPressed) {
                actionSpent = true;
                GameSession.statusUpPressed = false;
                // Opening one of these menus also cancels stick or target movement.
                GameSession.stopMoving();
                this.core.getMessenger().requestStatBonus();
            } else if (GameSession.skillUpPressed) {
                actionSpent = true;
                GameSession.skillUpPressed = false;
                GameSession.stopMoving();
                this.core.getMessenger().requestSkillPoints();
            } else if (GameSession.statusPressed) {
                actionSpent = true;
                GameSession.statusPressed = false;
                GameSession.stopMoving();
                this.core.getMessenger().showMenu();
            } else if (GameSession.itemPressed) {
                actionSpent = true;
                GameSession.itemPressed = false;
                GameSession.stopMoving();
                this.core.showItemMenu();
            }
            // A turn that used input regenerates sustainedRecovery level × 0.2, e.g. level 3 gives 0.6 and
            // level 0 gives nothing. An idle turn regenerates 1.
            this.player.regenerateHitPoint(actionSpent ? this.player.getStats().sustainedRecovery.level * 0.2f : 1);
        }

        // These three requests are dropped even while an action is running, while the skill-up,
        // status and item requests stay set until the input is handled.
        GameSession.actionPressed = false;
        GameSession.skillPressed = false;
        GameSession.statusUpPressed = false;
    }

    /**
     * A non-null trap from createTrap is resolved once; trapTriggered is then cleared only on a
     * frame with no trap, so stepping off and back on arms it again.
     */
    private void handleTrap() {
        Trap trap = this.createTrap(this.player);
        if (trap != null) {
            if (!this.trapTriggered) {
                boolean avoid = false;

                SkillTree stats = this.player.getStats();
                // Teleport traps can be neither disarmed nor evaded and always fire.
                if (!(trap instanceof TeleportTrap)) {
                    // A disarm needs a roll below trapDisarm level minus difficulty, e.g. level 5 and
                    // difficulty 2 need a roll below 3.
                    if (stats.trapDisarm.level > 0 && RandomUtils.randomRange(0, 9) < stats.trapDisarm.level - trap.getDifficulty()) {
                        // A disarmed trap is taken off the map, so it cannot fire later.
                        this.getMap().removeTrap(trap);
                        avoid = true;
                        DungeonHooks.lineConsumer.accept(Messages.translate("함정을해체했습니다"));
                    }
                }

                if (!avoid) {
                    if (!(trap instanceof TeleportTrap)) {
                        // An evade doubles trapEvasion first, e.g. level 3 and difficulty 1 need a
                        // roll below 5.
                        if (stats.trapEvasion.level > 0 && RandomUtils.randomRange(0, 9) < (stats.trapEvasion.level * 2) - trap.getDifficulty()) {
                            DungeonHooks.lineConsumer.accept(Messages.translate("함정을회피했습니다"));
                            avoid = true;
                        }
                    }

                    if (!avoid) {
                        // A trap that is neither disarmed nor evaded fires through the same
                        // handler used for gates and other objects.
                        FloorGateHandler handler = new FloorGateHandler();
                        handler.handleAction(trap, this.player, this.core);
                    }
                }

                // Set after every outcome, whether the trap was disarmed, evaded or fired.
                this.trapTriggered = true;
            }
        } else if (this.trapTriggered) {
            this.trapTriggered = false;
        }
    }

    /**
     * Runs once per second tick while the player is present and alive: HP adjustment, energy drain
     * with warnings and debuffs, MP recovery and the idle combo reset.
     */
    private void applyPeriodicEffects() {
        float hpIncValue = this.player.getHitPointIncAdj();
        if (hpIncValue != 0) {
            // A dangerous player gets no HP adjustment at all, whether gain or loss.
            if (!this.player.isDangerous()) {
                this.player.setHitPoint(this.player.getHitPoint() + hpIncValue);

                VisualEffect effect;
                if (hpIncValue > 0) {
                    effect = new BonusText(this.player, hpIncValue);
                } else {
                    effect = new DamageText(this.player, (0 - hpIncValue), false, true);
                }
                this.player.getPlace().addEffect(effect);
            }
        }

        this.player.consumeEnergyForSeconds();
        int energyLevelNegative = this.player.getCurrentEnergyLackLevel();
        // The draw succeeds on 0, and a larger lack level narrows its range, so the warning shows
        // more often the greater the lack.
        if (energyLevelNegative > 0 && RandomUtils.randomRange(0, 5 - energyLevelNegative) == 0) {
            String warning = Messages.translate("배고프네");
            // The first warning stays when the draw is 0.
            switch (RandomUtils.randomRange(0, 2)) {
                case 1:
                    warning = Messages.translate("피곤해");
                    break;
                case 2:
                    warning = Messages.translate("캠핑을하고좀쉬어야겠어");
                    break;
            }
            this.player.getPlace().addEffect(new DamageText(this.player, warning, 255, 255, 255, false, false, false));

            // Debuffs come only with a warning and hit only the first stat whose adjustment is
            // still at least 1. Above level 2 the chain reaches speed, at level 2 attack or
            // defence, and at level 1 only attack, with factor 0.8.
            if (energyLevelNegative > 2) {
                if (this.player.getAttackPointAdj() >= 1) {
                    this.player.registerAttackPointAdj(10 * 1000, 0.5f);
                } else if (this.player.getDefencePointAdj() >= 1) {
                    this.player.registerDefencePointAdj(10 * 1000, 0.5f);
                } else if (this.player.getSpeedAdj() >= 1) {
                    this.player.registerSpeedAdj(10 * 1000, 0.5f);
                }
            } else if (energyLevelNegative > 1) {
                if (this.player.getAttackPointAdj() >= 1) {
                    this.player.registerAttackPointAdj(10 * 1000, 0.5f);
                } else if (this.player.getDefencePointAdj() >= 1) {
                    this.player.registerDefencePointAdj(10 * 1000, 0.5f);
                }
            } else if (energyLevelNegative > 0) {
                if (this.player.getAttackPointAdj() >= 1) {
                    this.player.registerAttackPointAdj(10 * 1000, 0.8f);
                }
            }
        }

        // Recovery is skipped at full MP.
        if (!this.player.isMaxMagicPoint()) {
            float incValue = this.player.getMagicPointRecovery();
            this.player.cureMagicPointBy(incValue);
        }

        this.player.resetComboIfIdle();
    }

    private void returnToTitle() {
        this.core.getMessenger().endGame();
    }

    /**
     * Out-of-range values are clamped, e.g. 0.1 becomes 0.3 and 12 becomes 10.
     */
    public void setViewScale(float viewScale) {
        if (viewScale < 0.3f) {
            viewScale = 0.3f;
        } else if (viewScale > 10.0f) {
            viewScale = 10.0f;
        }
        this.viewScale = viewScale;
    }

    /**
     * Decides whether kills give exp, gold and aether and whether they are recorded in events.
     */
    protected abstract boolean shouldGrantRewards();

    /**
     * Called after a kill's exp causes a level-up, before the level message is shown.
     */
    protected abstract void onLevelUp();

    /**
     * Player input and traps run before NPC updates, so monsters act against the player's new
     * position. Collisions follow all movement, and the game-over check comes last, so a death on
     * this frame is caught on the same frame.
     */
    public void updateFrame(float width, float height) {

        long currentTime = DungeonHooks.timeProvider.get();
        this.deltaTime = currentTime - this.lastUpdateTime;
        this.lastUpdateTime = currentTime;

        long currentTimeMillis = System.currentTimeMillis();

        boolean secondPassed = false;
        // The tick needs strictly more than 1000 ms since the last one and never catches up: a
        // 3500 ms gap gives one tick, not three.
        if ((lastSecondTime + 1000) < currentTimeMillis) {
            secondPassed = true;
        }
        if (secondPassed) {
            lastSecondTime = currentTimeMillis;
        }

        boolean isPlayerExist = false;
        if (this.player.getPlace() == this) {
            isPlayerExist = true;
        }

        if (isPlayerExist && !this.player.isDead()) {
            this.processPlayerInput();
            this.handleTrap();

            if (secondPassed) {
                this.applyPeriodicEffects();
            }
        } else if (this.player.isDead()) {
            GameSession.reset();
        }

        // NPCs update even when the player is in another place.
        this.updateEntities(isPlayerExist, secondPassed);
        this.refreshActors(isPlayerExist);
        this.checkGameOver(isPlayerExist);
    }

    /**
     * A pause stops non-transient monsters from moving, but core actions, transient objects and
     * heroes still run.
     */
    protected abstract boolean isMonsterMovePaused();

    public abstract FloatPoint screenToPosition(float x, float y);

    /**
     * The objects passed to getApproachTarget when each monster chooses what to approach.
     */
    public abstract List<Creature> getFloorObjects();
    
    /**
     * When false, a dead player leads neither to revival nor to a game-over dialog from this loop.
     */
    protected abstract boolean canRevive();
    
    /**
     * When true, the no-interaction notice is not shown for an action press with nothing to use.
     */
    protected abstract boolean canRetreat();
    
    @Override
    public float getDifficulty() {
        return this.viewScale;
    }

    /**
     * Supplies the starting viewScale when the field is initialised; subclasses may override it.
     */
    public float defaultViewScale() {
        return 1.0f;
    }

    public abstract int getBackgroundColor();
    
}
