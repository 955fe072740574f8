/*
 * Assembles a ReplayTimeSource from a SyncVideoManager and a RoomService, each pulled from its own
 * provider at the moment get() runs. Unlike the argument-free factories, this one is created
 * through create() with both providers and keeps them for its lifetime.
 */
package com.edu.classroom.im.factory;

import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.room.RoomService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaybackSessionFactory implements Factory<ReplayTimeSource> {
    private final Provider<SyncVideoManager> playbackProvider;

    private final Provider<RoomService> roomProvider;

    public PlaybackSessionFactory(Provider<SyncVideoManager> playbackProvider,
                                  Provider<RoomService> roomProvider) {
        this.playbackProvider = playbackProvider;
        this.roomProvider = roomProvider;
    }

    /**
     * 回放的时间源来自于回放服务+课堂服务
     */
    @Override
    public ReplayTimeSource get() {
        // Both providers are queried on every call, playback first, so each new ReplayTimeSource
        // gets whatever instances the providers return at that moment.
        return newInstance(playbackProvider.get(),roomProvider.get());
    }

    public static ReplayTimeSource newInstance(SyncVideoManager playbackService, RoomService roomService) {
        return new ReplayTimeSource(playbackService, roomService);
    }

    public static PlaybackSessionFactory create(Provider<SyncVideoManager> playbackProvider,
                                                Provider<RoomService> roomProvider) {
        return new PlaybackSessionFactory(playbackProvider, roomProvider);
    }
}
