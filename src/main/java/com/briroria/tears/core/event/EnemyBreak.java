/*
 * Holds the kill tally for one monster id, created and incremented by Events.recordKill.
 */
package com.briroria.tears.core.event;

import com.lantafen.annotation.NoOpfuscate;

@NoOpfuscate
public class EnemyBreak {
    public String id;
    public String name;
    public String className;
    public int count;
}
