/*
 * get() returns a newly constructed AuditInfoMessageParser each time, via provideRoomStatistics
 * and the static newRoomStatistics. The input-free factory is kept as one lazily created instance
 * in Holder.
 */
package com.edu.classroom.room;

import dagger.internal.Factory;

public final class RoomStatisticsFactory implements Factory {
    private static final class Holder {
        private static final RoomStatisticsFactory instance = new RoomStatisticsFactory();
    }

    public static RoomStatisticsFactory getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return provideRoomStatistics();
    }

    public AuditInfoMessageParser provideRoomStatistics() {
        return newRoomStatistics();
    }

    public static AuditInfoMessageParser newRoomStatistics() {

        return new AuditInfoMessageParser();
    }
}
