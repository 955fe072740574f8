/*
 * Shared factory that builds a new CallOneInfoDecoder each time get() or newInstance() is called;
 * no decoder is cached.
 */
package com.edu.classroom.im.decoder;

import dagger.internal.Factory;

public final class ImDispatcherFactory implements Factory<CallOneInfoDecoder> {
    private static final class SingletonHolder {
        private static final ImDispatcherFactory INSTANCE = new ImDispatcherFactory();
    }

    public static ImDispatcherFactory getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public static CallOneInfoDecoder newInstance() {
        return new CallOneInfoDecoder();
    }

    /**
     * Delegates to newInstance, so two get() calls yield two distinct decoders.
     */
    @Override
    public CallOneInfoDecoder get() {
        return newInstance();
    }
}
