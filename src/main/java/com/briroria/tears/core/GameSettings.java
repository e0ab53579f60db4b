/*
 * Holds game settings as public static fields that any code can read or change at run time, with
 * no instance needed. The starting hero class list is filled by a static initializer when the
 * class loads.
 */
package com.briroria.tears.core;

import com.lantafen.dungeon.obj.npc.hero.grade1.Witch;

import java.util.ArrayList;
import java.util.List;

/**
 * 게임 설정 값 클래스
 */
public class GameSettings {


    public static boolean debugMode = false;
    /** 기본 시작 던전 ID */
    public static String startDungeonId = "dungeon_of_sorrow";

    public static boolean soundEnabled = false;

    public static boolean musicEnabled = true;

    public static int maxHeroes = 6;

    public static int difficulty = 1;

    public static boolean tutorialShown = false;

    public static Integer startGold = 100;

    public static Integer startLevel = 2;

    public static Integer startPartySize = 6;

    /** 시작 영웅 목록 (클래스 FQCN) */
    public static List<String> heroClassNames = new ArrayList<>();

    static {
        // Stores the fully qualified class name of Witch, so the list starts with exactly one hero
        // class.
        heroClassNames.add(Witch.class.getName());
    }

    public static Integer witchHp = 190;

    public static Integer knightHp = 190;

    public static Integer mageHp = 190;

    public static Integer rogueHp = 190;

    public static Integer clericHp = 190;

    public static Integer bardHp = 190;

    public static Long goldLimit = 50000L;

    public static Long goldCap = 50000L;
}
