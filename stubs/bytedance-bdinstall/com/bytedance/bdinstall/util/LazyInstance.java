package com.bytedance.bdinstall.util;

/**
 * Stand-in for the maker's install SDK (not served): a value made on first get (with that call's
 * arguments) and kept.
 */
public abstract class LazyInstance<T> {
    private volatile T instance;

    protected abstract T create(Object... args);

    public final T get(Object... args) {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create(args);
                }
            }
        }
        return instance;
    }
}
