/*
 * Holds a key, a value and a hint string as public mutable fields.
 */
package com.lantafen.dungeon.c;

public class Record {
    public String key;
    public String value;
    public String hint;
}
