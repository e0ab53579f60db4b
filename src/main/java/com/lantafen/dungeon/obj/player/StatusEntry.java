/*
 * Holds one trait choice for StatusCatalog's list, pairing the code with its display label and the
 * skill from a given tree.
 */
package com.lantafen.dungeon.obj.player;

import com.lantafen.dungeon.obj.skill.Skill;

public class StatusEntry {
    private String label;
    private Runnable action;
    private int code;
    private Skill trait;

    public StatusEntry(int code, String label, Skill trait) {
        this.code = code;
        this.label = label;
        this.trait = trait;
    }

    public Skill getTrait() {
        return trait;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

    public Runnable getAction() {
        return action;
    }
}
