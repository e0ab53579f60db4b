/*
 * Wraps a single text string for a label in a public mutable field.
 */
package com.lantafen.dungeon.c;

public class Label {
    public String text;
}
