/*
 * Dagger factory that builds a VideoManagerImpl with no constructor arguments, then sets three of
 * its fields through VideoPlayerInjector: an FsmStatusSource, a ClassVideoController and a
 * PlaybackCallback. Its observe step runs last, after those fields are set. Each provide call
 * makes a new instance and reads each provider once.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.classvideo.api.ClassVideoController;
import com.edu.classroom.classvideo.api.FsmStatusSource;
import com.edu.classroom.playbacklistener.PlaybackCallback;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoPlayerFactory implements Factory {
    private final Provider<FsmStatusSource> apiProvider;

    private final Provider<ClassVideoController> clientProvider;

    private final Provider<PlaybackCallback> serviceProvider;

    @Override
    public Object get() {
        return provide();
    }

    public VideoManagerImpl provide() {
        VideoManagerImpl instance = createPlayer();
        VideoPlayerInjector.injectApi(instance, this.apiProvider.get());
        VideoPlayerInjector.injectClient(instance, this.clientProvider.get());
        VideoPlayerInjector.injectService(instance, this.serviceProvider.get());
        // Runs after the injections, so observe runs only once the fields are assigned; calling it
        // earlier would run it before they are set.
        VideoPlayerInjector.injectObserve(instance);
        return instance;
    }

    public static VideoPlayerFactory create(Provider<FsmStatusSource> apiProvider,
                                            Provider<ClassVideoController> clientProvider,
                                            Provider<PlaybackCallback> serviceProvider) {
        return new VideoPlayerFactory(apiProvider, clientProvider, serviceProvider);
    }

    /**
     * Returns a bare instance, with no fields set and observe not called.
     */
    public static VideoManagerImpl createPlayer() {
        return new VideoManagerImpl();
    }

    public VideoPlayerFactory(Provider<FsmStatusSource> apiProvider, Provider<ClassVideoController> clientProvider,
                              Provider<PlaybackCallback> serviceProvider) {
        this.apiProvider = apiProvider;
        this.clientProvider = clientProvider;
        this.serviceProvider = serviceProvider;
    }
}
