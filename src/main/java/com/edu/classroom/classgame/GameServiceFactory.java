/*
 * Dagger factory that builds a new PlaybackClassGameManager from three providers: a
 * MultiFieldSubscriber, a PlaybackCallback and a MessageFetcher. Each get or provide call asks
 * every provider again, so whether the parts are shared between managers depends on the providers'
 * own scopes. The static create and newInstance methods are entry points for wiring code.
 */
package com.edu.classroom.classgame;

import com.edu.classroom.message.MessageFetcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.playbacklistener.PlaybackCallback;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GameServiceFactory implements Factory {
    private final Provider<MultiFieldSubscriber> fsmProvider;

    private final Provider<PlaybackCallback> serviceProvider;

    private final Provider<MessageFetcher> messageProvider;

    @Override
    public Object get() {
        return provide();
    }

    public PlaybackClassGameManager provide() {
        // Providers are read in constructor argument order; if one throws, the build stops before
        // any manager exists.
        return newInstance(this.fsmProvider.get(), this.serviceProvider.get(), this.messageProvider.get());
    }

    /**
     * Bypasses the providers; the arguments go straight to the constructor.
     */
    public static PlaybackClassGameManager newInstance(MultiFieldSubscriber fsm, PlaybackCallback playbackCallback, MessageFetcher messageFetcher) {
        return new PlaybackClassGameManager(fsm, playbackCallback, messageFetcher);
    }

    public GameServiceFactory(Provider<MultiFieldSubscriber> fsmProvider,
                              Provider<PlaybackCallback> serviceProvider,
                              Provider<MessageFetcher> messageProvider) {
        this.fsmProvider = fsmProvider;
        this.serviceProvider = serviceProvider;
        this.messageProvider = messageProvider;
    }

    public static GameServiceFactory create(Provider<MultiFieldSubscriber> fsmProvider,
                                            Provider<PlaybackCallback> serviceProvider,
                                            Provider<MessageFetcher> messageProvider) {
        return new GameServiceFactory(fsmProvider, serviceProvider, messageProvider);
    }
}
