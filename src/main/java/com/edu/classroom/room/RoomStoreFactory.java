/*
 * Produces a new UserFallbackDecoder per get() call. The factory holds no state, so getInstance()
 * returns one shared copy that the JVM creates when Holder is first loaded.
 */
package com.edu.classroom.room;

import dagger.internal.Factory;

public final class RoomStoreFactory implements Factory {
    private static final class Holder {
        private static final RoomStoreFactory instance = new RoomStoreFactory();
    }

    public static RoomStoreFactory getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return provideRoomStore();
    }

    public UserFallbackDecoder provideRoomStore() {
        return newRoomStore();
    }

    public static UserFallbackDecoder newRoomStore() {

        return new UserFallbackDecoder();
    }
}
