/*
 * Creates a new AutoCloseRoomHintMessageParser for each get() call. Because the factory needs no
 * inputs, a single RoomSessionFactory is shared, built lazily by the Holder class on the first
 * getInstance() call.
 */
package com.edu.classroom.room;

import dagger.internal.Factory;

public final class RoomSessionFactory implements Factory {
    private static final class Holder {
        private static final RoomSessionFactory instance = new RoomSessionFactory();
    }

    public static RoomSessionFactory getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return provideRoomSession();
    }

    public AutoCloseRoomHintMessageParser provideRoomSession() {
        return newRoomSession();
    }

    public static AutoCloseRoomHintMessageParser newRoomSession() {

        return new AutoCloseRoomHintMessageParser();
    }
}
