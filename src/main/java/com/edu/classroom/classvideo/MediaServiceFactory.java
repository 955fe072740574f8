/*
 * Dagger factory that builds a new VideoHelperImpl from the VideoMonitor the provider returns on
 * each call.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.monitor.VideoMonitor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MediaServiceFactory implements Factory {
    private final Provider<VideoMonitor> coreProvider;

    @Override
    public Object get() {
        return provide();
    }

    public VideoHelperImpl provide() {
        // The provider is read on each call, so two helpers share one monitor or get separate ones
        // depending on the provider's scope.
        return newInstance(this.coreProvider.get());
    }

    public MediaServiceFactory(Provider<VideoMonitor> coreProvider) {
        this.coreProvider = coreProvider;
    }

    /**
     * Static path for when the monitor is already at hand.
     */
    public static VideoHelperImpl newInstance(VideoMonitor videoMonitor) {
        return new VideoHelperImpl(videoMonitor);
    }

    public static MediaServiceFactory create(Provider<VideoMonitor> coreProvider) {
        return new MediaServiceFactory(coreProvider);
    }
}
