/*
 * A callback that takes one value of type T and returns nothing.
 */
package com.lantafen.function;

public interface Consumer<T>
{
    void accept(T value);
}
