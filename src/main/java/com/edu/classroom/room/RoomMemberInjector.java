/*
 * Writes a room manager's dependencies directly into its fields after construction.
 * LiteRoomFactory and RoomFactory call all four methods on each new instance.
 */
package com.edu.classroom.room;

import com.edu.classroom.room.repo.RoomRepo;
import com.edu.classroom.room.statistics.RoomDataReporter;

import java.util.Set;

public final class RoomMemberInjector {
    public static void injectRepository(AbsRoomManager instance, RoomRepo repository) {
        instance.repo = repository;
    }

    /**
     * The RoomSyncCallbacks set goes into roomLifecyclePriorityListener, while injectItems fills
     * roomLifecycleListener.
     */
    public static void injectSecondaryItems(AbsRoomManager instance,
            Set<RoomSyncCallbacks> secondaryItems) {
        instance.roomLifecyclePriorityListener = secondaryItems;
    }

    public static void injectStatistics(AbsRoomManager instance, RoomDataReporter statistics) {
        instance.statisticsManager = statistics;
    }

    public static void injectItems(AbsRoomManager instance,
            Set<RoomLifecycleCallbacks> roomLifecycleListeners) {
        instance.roomLifecycleListener = roomLifecycleListeners;
    }
}
