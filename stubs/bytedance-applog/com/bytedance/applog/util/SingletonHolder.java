package com.bytedance.applog.util;

/**
 * Stand-in for the maker's event-log SDK (not served): a lazily made single instance; the first
 * get's arguments go to create, later ones are ignored.
 */
public abstract class SingletonHolder<T> {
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
