/*
 * Dagger factory that builds a new DefaultClassGameManager on each get or provide call, taking the
 * MultiFieldSubscriber the provider returns at that moment.
 */
package com.edu.classroom.classgame;

import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GameFactory implements Factory {
    private final Provider<MultiFieldSubscriber> fsmProvider;

    @Override
    public Object get() {
        // Returns Object to fit the raw Factory interface; typed callers use provide.
        return provide();
    }

    public DefaultClassGameManager provide() {
        return newInstance(this.fsmProvider.get());
    }

    public GameFactory(Provider<MultiFieldSubscriber> fsmProvider) {
        this.fsmProvider = fsmProvider;
    }

    /**
     * Static path for when the subscriber is already at hand, bypassing the provider.
     */
    public static DefaultClassGameManager newInstance(MultiFieldSubscriber fsm) {
        return new DefaultClassGameManager(fsm);
    }

    public static GameFactory create(Provider<MultiFieldSubscriber> fsmProvider) {
        return new GameFactory(fsmProvider);
    }
}
