/*
 * Hands out a new RoomTimerPresenter on every get() call. The factory has no dependencies, so one
 * shared instance is held in the Holder class and returned by getInstance().
 */
package com.edu.classroom.room.timer;

import dagger.internal.Factory;

public final class StateFactory implements Factory {
    private static final class Holder {
        private static final StateFactory instance = new StateFactory();
    }

    public static StateFactory getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return provideStateModel();
    }

    public RoomTimerPresenter provideStateModel() {
        return newStateModel();
    }

    public static RoomTimerPresenter newStateModel() {

        return new RoomTimerPresenter();
    }
}
