/*
 * Holds a menu entry's label, the Runnable run when it is chosen, and its normal and highlight
 * colors, which the constructor sets to fixed values.
 */
package com.lantafen.menu;

public class ActionItem {
    private String label;
    private Runnable action;
    private int highlightColor;
    private int normalColor;

    /**
     * Label and action are stored as given, with no null check.
     */
    public ActionItem(String label, Runnable action) {
        this.label = label;
        this.action = action;

        // The class has no setters, so both colors never change after construction.
        this.normalColor = -1;
        this.highlightColor = 0xff_ffff00;
    }

    public String getLabel() { return label; }
    public Runnable getAction() { return action; }
    public int getHighlightColor() { return highlightColor; }
    public int getNormalColor() { return normalColor; }
}
