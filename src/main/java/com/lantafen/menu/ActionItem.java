package com.lantafen.menu;

public class ActionItem {
    private String label;
    private Runnable action;
    private int color;
    private int order;

    public ActionItem(String label, Runnable action) {
        this.label = label;
        this.action = action;

        // The class has no setters, so order and color never change after construction.
        this.order = -1;
        this.color = 0xff_ffff00;
    }

    public String getLabel() { return label; }
    public Runnable getAction() { return action; }
    public int getColor() { return color; }
    public int getOrder() { return order; }
}
