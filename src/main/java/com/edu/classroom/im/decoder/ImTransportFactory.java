/*
 * Creates a fresh BackgroundChatChannelDecoder per request; the factory holds no state, so
 * getInstance shares a single instance of it.
 */
package com.edu.classroom.im.decoder;

import dagger.internal.Factory;

public final class ImTransportFactory implements Factory<BackgroundChatChannelDecoder> {
    private static final class SingletonHolder {
        private static final ImTransportFactory INSTANCE = new ImTransportFactory();
    }

    /**
     * Triggers loading of SingletonHolder on the first call, which creates INSTANCE exactly once.
     */
    public static ImTransportFactory getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public static BackgroundChatChannelDecoder newInstance() {
        return new BackgroundChatChannelDecoder();
    }

    @Override
    public BackgroundChatChannelDecoder get() {
        return newInstance();
    }
}
