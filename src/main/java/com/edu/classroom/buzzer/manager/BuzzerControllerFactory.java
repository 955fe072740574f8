/*
 * Dagger factory for PlaybackBuzzerManager, which takes a BuzzerRepository, a MultiFieldSubscriber
 * and a PlaybackCallback. get() resolves the three providers in that order on every call and
 * passes the values to a new manager, so each call yields a fresh instance. The static create
 * builds the factory from providers, and newInstance builds the manager from ready instances
 * without any provider.
 */
package com.edu.classroom.buzzer.manager;

import com.edu.classroom.buzzer.repository.BuzzerRepository;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.playbacklistener.PlaybackCallback;

import dagger.internal.Factory;

public final class BuzzerControllerFactory implements Factory<PlaybackBuzzerManager> {
    private final javax.inject.Provider<BuzzerRepository> decoderProvider;

    private final javax.inject.Provider<MultiFieldSubscriber> messageHubProvider;

    private final javax.inject.Provider<PlaybackCallback> roomInfoProvider;

    public BuzzerControllerFactory(
            javax.inject.Provider<BuzzerRepository> decoderProvider,
            javax.inject.Provider<MultiFieldSubscriber> messageHubProvider,
            javax.inject.Provider<PlaybackCallback> roomInfoProvider) {
        this.decoderProvider = decoderProvider;
        this.messageHubProvider = messageHubProvider;
        this.roomInfoProvider = roomInfoProvider;
    }

    @Override
    public PlaybackBuzzerManager get() {
        // decoderProvider supplies the BuzzerRepository, messageHubProvider the subscriber and
        // roomInfoProvider the callback. They must stay in this order to match the constructor.
        return newInstance(decoderProvider.get(), messageHubProvider.get(), roomInfoProvider.get());
    }

    public static PlaybackBuzzerManager newInstance(BuzzerRepository decoder,
                                                    MultiFieldSubscriber messageHub, PlaybackCallback roomInfo) {
        return new PlaybackBuzzerManager(decoder, messageHub, roomInfo);
    }

    public static BuzzerControllerFactory create(
            javax.inject.Provider<BuzzerRepository> decoderProvider,
            javax.inject.Provider<MultiFieldSubscriber> messageHubProvider,
            javax.inject.Provider<PlaybackCallback> roomInfoProvider) {
        return new BuzzerControllerFactory(decoderProvider, messageHubProvider, roomInfoProvider);
    }
}
