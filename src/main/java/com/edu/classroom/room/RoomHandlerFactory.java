/*
 * Hands out a new RoomLifecycleImpl through Dagger's Factory interface on each get() call. The
 * factory has no inputs, so a single shared instance is held in a lazily loaded Holder class and
 * returned by getInstance().
 */
package com.edu.classroom.room;

import dagger.internal.Factory;

public final class RoomHandlerFactory implements Factory {
    private static final class Holder {
        private static final RoomHandlerFactory instance = new RoomHandlerFactory();
    }

    public static RoomHandlerFactory getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return provideRoomHandler();
    }

    public RoomLifecycleImpl provideRoomHandler() {
        return newRoomHandler();
    }

    public static RoomLifecycleImpl newRoomHandler() {

        return new RoomLifecycleImpl();
    }
}
