/*
 * Static setters that assign a SyncVideoManager and a RoomService to a PlaybackMaskFragment's
 * fields, storing each argument as given without any checks.
 */
package com.bytedance.ep.m_classroom.mask.playback;

import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.room.RoomService;

public final class PlaybackMaskFragmentInjector {
    public static void setPlaybackController(PlaybackMaskFragment instance, SyncVideoManager playbackController) {
        instance.playbackController = playbackController;
    }

    public static void setRoomManager(PlaybackMaskFragment instance, RoomService roomManager) {
        instance.roomManager = roomManager;
    }
}
