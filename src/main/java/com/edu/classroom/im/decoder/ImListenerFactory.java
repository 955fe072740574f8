/*
 * Builds ChatFsmFieldDecoder objects with the no-argument constructor; the factory is a lazily
 * created singleton, but the decoders it makes are not.
 */
package com.edu.classroom.im.decoder;

import dagger.internal.Factory;

public final class ImListenerFactory implements Factory<ChatFsmFieldDecoder> {
    private static final class SingletonHolder {
        private static final ImListenerFactory INSTANCE = new ImListenerFactory();
    }

    public static ImListenerFactory getInstance(){
        return ImListenerFactory.SingletonHolder.INSTANCE;
    }

    /**
     * Static, so callers can create a decoder without first obtaining the factory.
     */
    public static ChatFsmFieldDecoder newInstance() {
        return new ChatFsmFieldDecoder();
    }

    @Override
    public ChatFsmFieldDecoder get() {
        return newInstance();
    }
}
