/*
 * Pairs a display label with an ArrayList of elements. getItems returns the backing list itself,
 * so callers such as Inventory read it directly, and any change made through it changes this
 * NamedList.
 */
package com.lantafen.dungeon.obj.item;

import java.util.ArrayList;
import java.util.List;

public class NamedList<E> {

    private String name;

    private List<E> items;

    public NamedList(String name) {
        this.name = name;
        this.items = new ArrayList<>();
    }

    public E get(int index) {
        return items.get(index);
    }

    public List<E> getItems() {
        return items;
    }

    public void add(E item) {
        this.items.add(item);
    }

    public int size() {
        return this.items.size();
    }

    public void remove(E item) {
        this.items.remove(item);
    }

}
