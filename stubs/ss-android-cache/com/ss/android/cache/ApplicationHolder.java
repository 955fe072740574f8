// Stand-in for the maker's image cache hub (com.ss.android.cache, not served): the app's Fresco
// disk cache events (it is a Fresco CacheEventListener, given to the disk cache configuration),
// handed on to the listeners added here.
package com.ss.android.cache;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.common.CacheKey;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ApplicationHolder implements CacheEventListener {
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();

    private final CopyOnWriteArrayList<Companion> listeners = new CopyOnWriteArrayList<>();

    /** Hears that an entry was written to the disk cache, or failed to be. */
    public abstract static class Companion {
        public void onWriteSuccess(CacheKey cacheKey) {
        }

        public void onWriteException(CacheKey cacheKey) {
        }
    }

    private ApplicationHolder() {
    }

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public void addListener(Companion listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Companion listener) {
        listeners.remove(listener);
    }

    @Override
    public void onWriteSuccess(CacheEvent cacheEvent) {
        for (Companion listener : listeners) {
            listener.onWriteSuccess(cacheEvent.getCacheKey());
        }
    }

    @Override
    public void onWriteException(CacheEvent cacheEvent) {
        for (Companion listener : listeners) {
            listener.onWriteException(cacheEvent.getCacheKey());
        }
    }

    @Override
    public void onHit(CacheEvent cacheEvent) {
    }

    @Override
    public void onMiss(CacheEvent cacheEvent) {
    }

    @Override
    public void onWriteAttempt(CacheEvent cacheEvent) {
    }

    @Override
    public void onReadException(CacheEvent cacheEvent) {
    }

    @Override
    public void onEviction(CacheEvent cacheEvent) {
    }

    @Override
    public void onCleared() {
    }
}
