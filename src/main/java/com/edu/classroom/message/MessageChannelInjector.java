/*
 * Sets the playback registry field on a PlaybackMessageManager after it has been constructed.
 */
package com.edu.classroom.message;

import com.edu.classroom.playback.PlayerListenerRegistry;

public final class MessageChannelInjector {

    /**
     * 注入播放的进度管理
     */
    public static void injectSource(PlaybackMessageManager instance, PlayerListenerRegistry player) {
        // Plain assignment: a null registry is stored as is, replacing any earlier value.
        instance.syncPlayStatusManager = player;
    }
}
