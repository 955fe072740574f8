/*
 * Produces WallChatListDecoder instances on demand through a single, lazily initialized factory
 * object.
 */
package com.edu.classroom.im.decoder;

import dagger.internal.Factory;

public final class ImSubscriberFactory implements Factory<WallChatListDecoder> {
    private static final class SingletonHolder {
        private static final ImSubscriberFactory INSTANCE = new ImSubscriberFactory();
    }

    public static ImSubscriberFactory getInstance(){
        return ImSubscriberFactory.SingletonHolder.INSTANCE;
    }

    public static WallChatListDecoder newInstance() {
        return new WallChatListDecoder();
    }

    /**
     * No caching here: each call goes through newInstance and returns a distinct decoder.
     */
    @Override
    public WallChatListDecoder get() {
        return newInstance();
    }
}
