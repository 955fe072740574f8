/*
 * Yields a fresh CloseInfoFsmFieldDecoder from get(), provideEntityCache() and newEntityCache()
 * alike. The factory takes no dependencies, so a single instance is held in the nested Holder
 * class and exposed by getInstance().
 */
package com.edu.classroom.room.decoder;

import dagger.internal.Factory;

public final class EntityCacheFactory implements Factory {
    private static final class Holder {
        private static final EntityCacheFactory instance = new EntityCacheFactory();
    }

    public static EntityCacheFactory getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return provideEntityCache();
    }

    public CloseInfoFsmFieldDecoder provideEntityCache() {
        return newEntityCache();
    }

    public static CloseInfoFsmFieldDecoder newEntityCache() {

        return new CloseInfoFsmFieldDecoder();
    }
}
