/*
 * Static setters that assign a view-model factory and a RoomService to a LiveMaskFragment's
 * fields. Neither checks its argument, and a second call overwrites the earlier value.
 */
package com.bytedance.ep.m_classroom.mask.live;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.edu.classroom.room.RoomService;

public final class LiveMaskFragmentInjector {
    public static void setViewModelFactory(LiveMaskFragment instance,
            ViewModelFactory<LiveMaskViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void setRoomManager(LiveMaskFragment instance, RoomService roomManager) {
        instance.roomManager = roomManager;
    }
}
