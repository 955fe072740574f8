/*
 * Builds a UserStateDecoder on each request, from a factory that exists once and is created on
 * first access.
 */
package com.edu.classroom.message.decoder;

import dagger.internal.Factory;

public final class DecoderRegistryFactory implements Factory<UserStateDecoder> {
    private static final class SingletonHolder {
        private static final DecoderRegistryFactory INSTANCE = new DecoderRegistryFactory();
    }

    public static DecoderRegistryFactory getInstance(){
        return DecoderRegistryFactory.SingletonHolder.INSTANCE;
    }

    public static UserStateDecoder newInstance() {
        return new UserStateDecoder();
    }

    /**
     * Returns a distinct decoder every time rather than a cached one.
     */
    @Override
    public UserStateDecoder get() {
        return newInstance();
    }
}
