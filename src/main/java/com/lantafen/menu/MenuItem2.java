package com.lantafen.menu;

public class MenuItem2 {
    private String label;
    private Runnable action;
    private int color;
    private int order;

    public MenuItem2(String label, Runnable action) {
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
