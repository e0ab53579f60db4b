/*
 * Produces a value of type T each time get is called, taking no input.
 */
package com.lantafen.function;

public interface Supplier<T>
{
    T get();
}
