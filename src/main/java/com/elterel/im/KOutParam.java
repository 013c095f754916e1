package com.elterel.im;

/**
 * Carries a value out of a parse method (an "out" parameter).
 */
public class KOutParam<T> {
    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
