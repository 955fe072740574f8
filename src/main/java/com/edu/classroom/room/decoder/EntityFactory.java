/*
 * Makes a new AuditInfoFsmFieldDecoder on each get() call. With nothing to inject, the factory is
 * a lazily initialised singleton whose Holder class loads on the first getInstance() use.
 */
package com.edu.classroom.room.decoder;

import dagger.internal.Factory;

public final class EntityFactory implements Factory {
    private static final class Holder {
        private static final EntityFactory instance = new EntityFactory();
    }

    public static EntityFactory getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return provideEntity();
    }

    public AuditInfoFsmFieldDecoder provideEntity() {
        return newEntity();
    }

    public static AuditInfoFsmFieldDecoder newEntity() {

        return new AuditInfoFsmFieldDecoder();
    }
}
