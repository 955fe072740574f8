/*
 * Supplies a fresh KickOutMessageHandler on each get() call. Since it has no inputs, the factory
 * is a singleton, created the first time getInstance() loads the nested Holder class.
 */
package com.edu.classroom.room;

import dagger.internal.Factory;

public final class RoomLoaderFactory implements Factory {
    private static final class Holder {
        private static final RoomLoaderFactory instance = new RoomLoaderFactory();
    }

    public static RoomLoaderFactory getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return provideRoomLoader();
    }

    public KickOutMessageHandler provideRoomLoader() {
        return newRoomLoader();
    }

    public static KickOutMessageHandler newRoomLoader() {

        return new KickOutMessageHandler();
    }
}
