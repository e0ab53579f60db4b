/*
 * Titled menu that keeps its action items in insertion order and exposes them by index.
 */
package com.lantafen.menu;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    private String title;
    private List<ActionItem> items;

    public Menu(String title) {
        this.title = title;
        this.items = new ArrayList<>();
    }

    public int getItemCount() { return items.size(); }
    /**
     * Index must be between 0 and getItemCount minus 1, or the list throws
     * IndexOutOfBoundsException.
     */
    public ActionItem getItem(int index) { return items.get(index); }
    public void addItem(ActionItem item) { this.items.add(item); }
    public String getTitle() { return title; }
}
