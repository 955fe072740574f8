/*
 * Dagger factory for DefaultBuzzerManager, built from a BuzzerRepository and a
 * MultiFieldSubscriber. Each get() resolves both providers afresh and returns a new manager. The
 * static create builds the factory from providers, and newInstance builds the manager from ready
 * instances.
 */
package com.edu.classroom.buzzer.manager;

import com.edu.classroom.buzzer.repository.BuzzerRepository;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;

public final class BuzzerManagerFactory implements Factory<DefaultBuzzerManager> {
    private final javax.inject.Provider<BuzzerRepository> decoderProvider;

    private final javax.inject.Provider<MultiFieldSubscriber> messageHubProvider;

    public BuzzerManagerFactory(
            javax.inject.Provider<BuzzerRepository> decoderProvider,
            javax.inject.Provider<MultiFieldSubscriber> messageHubProvider) {
        this.decoderProvider = decoderProvider;
        this.messageHubProvider = messageHubProvider;
    }

    @Override
    public DefaultBuzzerManager get() {
        // decoderProvider yields the repository and messageHubProvider the subscriber, passed to
        // the constructor in that order.
        return newInstance(decoderProvider.get(), messageHubProvider.get());
    }

    public static DefaultBuzzerManager newInstance(BuzzerRepository decoder,
                                                   MultiFieldSubscriber messageHub) {
        return new DefaultBuzzerManager(decoder, messageHub);
    }

    public static BuzzerManagerFactory create(
            javax.inject.Provider<BuzzerRepository> decoderProvider,
            javax.inject.Provider<MultiFieldSubscriber> messageHubProvider) {
        return new BuzzerManagerFactory(decoderProvider, messageHubProvider);
    }
}
