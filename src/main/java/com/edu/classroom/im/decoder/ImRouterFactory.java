/*
 * Provides ProhibitClassHintDecoder objects: getInstance shares one factory, while get()
 * constructs a new decoder on every call.
 */
package com.edu.classroom.im.decoder;

import dagger.internal.Factory;

public final class ImRouterFactory implements Factory<ProhibitClassHintDecoder> {

    /**
     * The nested holder makes sure INSTANCE is initialized once, on first access, without explicit
     * locking.
     */
    private static final class SingletonHolder {
        private static final ImRouterFactory INSTANCE = new ImRouterFactory();
    }

    public static ImRouterFactory getInstance() {
        return ImRouterFactory.SingletonHolder.INSTANCE;
    }

    public static ProhibitClassHintDecoder newInstance() {
        return new ProhibitClassHintDecoder();
    }

    @Override
    public ProhibitClassHintDecoder get() {
        return newInstance();
    }
}
