package com.lantafen.function;

public abstract interface Supplier<T>
{
    public abstract T get();
}
