/*
 * Holds a fixed snapshot of the player's level, gold, experience, stats and HP and MP figures.
 * Every field is final, set once by the constructor and only read back through the getters, so
 * showing a changed value needs a new GameState.
 */
package com.lantafen.dungeon.model;

/**
 * What the status sheet shows of the player, read once when it is built. The name and title
 * are not shown.
 */
public class GameState {
    private final int level;
    /**
     * Gold and experience are long while every other figure is int, so narrowing them to int for
     * display would wrap for totals above Integer.MAX_VALUE.
     */
    private final long gold;
    private final long exp;
    private final int strength;
    private final int vitality;
    private final int agility;
    private final int evasion;
    private final int intelligence;
    private final int speed;
    private final int luck;
    /**
     * Current and maximum values are kept as given; nothing here holds hp within 0..maxHp or mp
     * within 0..maxMp.
     */
    private final int hp;
    private final int maxHp;
    private final int mp;
    private final int maxMp;
    private final int mpRegen;
    private final int attackPower;
    private final int defense;

    /**
     * The seventeen numbers after name and title are positional, and fifteen are int, so two
     * swapped arguments still compile; keep the order level, gold, exp, seven stats, hp, maxHp,
     * mp, maxMp, mpRegen, attackPower, defense.
     */
    public GameState(String name, String title, int level, long gold, long exp, int strength, int vitality, int agility,
                     int evasion, int intelligence, int speed, int luck, int hp, int maxHp, int mp, int maxMp,
                     int mpRegen, int attackPower, int defense) {
        this.level = level;
        this.gold = gold;
        this.exp = exp;
        this.strength = strength;
        this.vitality = vitality;
        this.agility = agility;
        this.evasion = evasion;
        this.intelligence = intelligence;
        this.speed = speed;
        this.luck = luck;
        this.hp = hp;
        this.maxHp = maxHp;
        this.mp = mp;
        this.maxMp = maxMp;
        this.mpRegen = mpRegen;
        this.attackPower = attackPower;
        this.defense = defense;
    }

    public int getLevel() { return level; }
    public long getGold() { return gold; }
    public long getExp() { return exp; }
    public int getStrength() { return strength; }
    public int getVitality() { return vitality; }
    public int getAgility() { return agility; }
    public int getEvasion() { return evasion; }
    public int getIntelligence() { return intelligence; }
    public int getSpeed() { return speed; }
    public int getLuck() { return luck; }
    public int getHp() { return hp; }
    public int getMaxHp() { return maxHp; }
    public int getMp() { return mp; }
    public int getMaxMp() { return maxMp; }
    public int getMpRegen() { return mpRegen; }
    public int getAttackPower() { return attackPower; }
    public int getDefense() { return defense; }
}
