/*
 * Maps one input of type T to a result of type R.
 */
package com.lantafen.function;

public interface Function<T, R>
{
    R apply(T value);
}
