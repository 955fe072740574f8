/*
 * Supplies a new UpdateRoomMessageHandler each time get() runs, through provideEntityHandler and
 * the static newEntityHandler. The dependency-free factory is shared as one instance, created when
 * Holder is first touched.
 */
package com.edu.classroom.room.decoder;

import dagger.internal.Factory;

public final class EntityHandlerFactory implements Factory {
    private static final class Holder {
        private static final EntityHandlerFactory instance = new EntityHandlerFactory();
    }

    public static EntityHandlerFactory getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return provideEntityHandler();
    }

    public UpdateRoomMessageHandler provideEntityHandler() {
        return newEntityHandler();
    }

    public static UpdateRoomMessageHandler newEntityHandler() {

        return new UpdateRoomMessageHandler();
    }
}
