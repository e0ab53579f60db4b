/*
 * Creates random monsters, devices and bosses for a given level. Each method picks one class from
 * its fixed list with RandomUtils.randomRange over the list's index range. It then creates that
 * class through its no-argument constructor and calls init(level) on it. Boss creation also
 * returns any sub-parts that a boss provides as an NPCPartHolder, placed after the boss itself.
 */
package com.lantafen.dungeon.obj.npc.monster

import com.lantafen.dungeon.obj.npc.BaseNPC
import com.lantafen.dungeon.obj.npc.NPCPartHolder
import com.lantafen.dungeon.obj.npc.monster.dragon.BeastDragon
import com.lantafen.dungeon.obj.npc.monster.dragon.SandDragon
import com.lantafen.tool.RandomUtils
import com.lantafen.tool.ValueChecks

object MonsterFactory {
    /**
     * Each listed class needs an accessible no-argument constructor for newInstance to succeed;
     * adding a class here makes it eligible with no other change.
     */
    private val monsterClasses = listOf<Class<out Monster>>(
        Bear::class.java,
        BigBear::class.java,
        BigCat::class.java,
        CaveRhino::class.java,
        DarkMagician::class.java,
        DeathTouch::class.java,
        FlyingSquirrel::class.java,
        GhostCat::class.java,
        GuardMachine::class.java,
        Hider::class.java,
        LargeShieldFrog::class.java,
        MadSniper::class.java,
        Pitcher::class.java,
        PoisonBear::class.java,
        RunningBomb::class.java,
        SectLeader::class.java,
        ShieldFrog::class.java,
        Succubus::class.java,
        Teleporter::class.java
    )

    private val deviceClasses = listOf<Class<out Device>>(
        MagicalSealAttackPointDown::class.java,
        MagicalSealAttackPointUp::class.java,
        MagicalSealSpeedUp::class.java,
        NeatTurret::class.java,
        Turret::class.java
    )

    private val bossClasses = listOf<Class<out Monster>>(
        Blaster::class.java,
        Kali::class.java,
        KingCaveRhino::class.java,
        Lass::class.java,
        Lilith::class.java,
        Mist::class.java,
        Vampire::class.java,
        BeastDragon::class.java,
        SandDragon::class.java
    )

    fun createDevice(level: Int): Monster {
        val device = deviceClasses[RandomUtils.randomRange(0, deviceClasses.lastIndex)].newInstance()
        device.init(level)
        // The device is initialised as a Device and handed back through a cast to Monster.
        return device as Monster
    }

    fun createMonster(level: Int): Monster {
        val monster = monsterClasses[RandomUtils.randomRange(0, monsterClasses.lastIndex)].newInstance()
        monster.init(level)
        return monster
    }

    /**
     * The boss is always first in the list; a boss that is not an NPCPartHolder yields a
     * one-element list.
     */
    fun createBossWithParts(level: Int): List<BaseNPC> {
        val list = mutableListOf<BaseNPC>()
        val boss = bossClasses[RandomUtils.randomRange(0, bossClasses.lastIndex)].newInstance()
        boss.init(level)
        list.add(boss)
        if (boss is NPCPartHolder) {
            val parts = boss.initSubParts()
            // Parts are added only when ValueChecks.isNotEmpty accepts them.
            if (ValueChecks.isNotEmpty(parts)) {
                list.addAll(parts)
            }
        }
        return list
    }
}
