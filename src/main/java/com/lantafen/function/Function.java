package com.lantafen.function;

public abstract interface Function<T, R>
{
    public abstract R apply(T paramT);
}
