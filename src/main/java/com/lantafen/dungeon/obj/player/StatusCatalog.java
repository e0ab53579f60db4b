/*
 * Maps trait codes 1 to 10 to translated display names and to the matching skills of a given
 * SkillTree. It also builds a list of entries in a fixed display order. Codes outside that range
 * yield an empty name and a null skill, and Player.applyTrait relies on the null to skip
 * activation.
 */
package com.lantafen.dungeon.obj.player;

import com.lantafen.dungeon.obj.skill.Skill;
import com.lantafen.dungeon.obj.skill.SkillTree;
import com.lantafen.gdx.Messages;
import com.badlogic.gdx.utils.Array;

public class StatusCatalog {
    public static String getStatusName(int statusType) {
        switch (statusType) {
        case 1: return Messages.translate("고결");
        case 2: return Messages.translate("고독");
        case 3: return Messages.translate("격정");
        case 4: return Messages.translate("신중");
        case 5: return Messages.translate("신속");
        case 6: return Messages.translate("치밀");
        case 7: return Messages.translate("불굴");
        case 8: return Messages.translate("군림");
        case 9: return Messages.translate("광분");
        case 10: return Messages.translate("지배");
        default: return "";
        }
    }

    /**
     * Returns the instance held by the given tree, so changes such as applyTrait's level raise
     * affect that tree.
     */
    public Skill getTraitByIndex(SkillTree tree, int index) {
        switch (index) {
        case 1: return tree.barrierSkill;
        case 2: return tree.hideSkill;
        case 3: return tree.attackBuffSkill;
        case 4: return tree.shotSkill;
        case 5: return tree.speedBuffSkill;
        case 6: return tree.specialSkill;
        case 7: return tree.defenseBuffSkill;
        case 8: return tree.ambushSkill;
        case 9: return tree.explosionSkill;
        case 10: return tree.summonSkill;
        default: return null;
        }
    }

    /**
     * The listed order (6, 1, 2, 3, 4, 5, 9, 7, 8, 10) is the order shown to the user and is not
     * numeric. Each entry pairs a code with its name and with the skill from the given tree.
     */
    public Array<StatusEntry> getStatusEntries(SkillTree tree) {
        Array<StatusEntry> result = new Array<StatusEntry>();

        Array<Integer> codes = new Array<Integer>();
        codes.add(6);
        codes.add(1);
        codes.add(2);
        codes.add(3);
        codes.add(4);
        codes.add(5);
        codes.add(9);
        codes.add(7);
        codes.add(8);
        codes.add(10);

        for (Integer traitCode : codes) {
            result.add(new StatusEntry(traitCode, getStatusName(traitCode), getTraitByIndex(tree, traitCode)));
        }
        return result;
    }
}
