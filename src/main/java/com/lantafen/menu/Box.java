package com.lantafen.menu;

/**
 * A mutable holder, for a value that an inner class or lambda changes.
 */
public class Box<T> {
    public T value;

    public Box(T value) {
        this.value = value;
    }
}
