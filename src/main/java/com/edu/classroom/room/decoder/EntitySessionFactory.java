/*
 * Returns a newly built RoomStatusFsmFieldDecoder for every get() call. The factory needs no
 * providers, so getInstance() hands back one shared instance, created once by the JVM when the
 * Holder class is initialised.
 */
package com.edu.classroom.room.decoder;

import dagger.internal.Factory;

public final class EntitySessionFactory implements Factory {
    private static final class Holder {
        private static final EntitySessionFactory instance = new EntitySessionFactory();
    }

    public static EntitySessionFactory getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return provideEntitySession();
    }

    public RoomStatusFsmFieldDecoder provideEntitySession() {
        return newEntitySession();
    }

    public static RoomStatusFsmFieldDecoder newEntitySession() {

        return new RoomStatusFsmFieldDecoder();
    }
}
