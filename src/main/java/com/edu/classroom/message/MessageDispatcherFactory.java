/*
 * Creates a MessageDispatcher2 from a map of decoders keyed by string, and obtains that map from
 * its provider on each get() call.
 */
package com.edu.classroom.message;

import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

public final class MessageDispatcherFactory implements Factory<MessageDispatcher2> {
    private final Provider<Map<String, MessageDecoder<?>>> decodersProvider;

    public MessageDispatcherFactory(Provider<Map<String, MessageDecoder<?>>> decodersProvider) {
        this.decodersProvider = decodersProvider;
    }

    @Override
    public MessageDispatcher2 get() {
        return newInstance(this.decodersProvider.get());
    }

    /**
     * The map is passed straight to the constructor, so the dispatcher is built with whatever keys
     * it holds; an empty map is not rejected here.
     */
    public static MessageDispatcher2 newInstance(Map<String, MessageDecoder<?>> decoders) {
        return new MessageDispatcher2(decoders);
    }

    public static MessageDispatcherFactory create(Provider<Map<String, MessageDecoder<?>>> decodersProvider) {
        return new MessageDispatcherFactory(decodersProvider);
    }
}
