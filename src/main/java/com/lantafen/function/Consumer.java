package com.lantafen.function;

public abstract interface Consumer<T>
{
    public abstract void accept(T paramT);
}
