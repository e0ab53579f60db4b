/*
 * Wraps a single keyword string in a public mutable field.
 */
package com.lantafen.dungeon.c;

public class Keyword {
    public String keyword;
}
