/*
 * Builds a LiveMessageManager around a MessageDispatcher; the dispatcher comes from a provider
 * stored at creation time and is requested anew for every get().
 */
package com.edu.classroom.message;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageProcessorFactory implements Factory<LiveMessageManager> {
    private final Provider<MessageDispatcher> provider;

    public MessageProcessorFactory(Provider<MessageDispatcher> provider) {
        this.provider = provider;
    }

    @Override
    public LiveMessageManager get() {
        return newInstance(this.provider.get());
    }

    /**
     * Construction is the only wiring step; no fields are injected afterward.
     */
    public static LiveMessageManager newInstance(MessageDispatcher gateway) {
        return new LiveMessageManager(gateway);
    }

    public static MessageProcessorFactory create(Provider<MessageDispatcher> provider) {
        return new MessageProcessorFactory(provider);
    }
}
