/*
 * Hands out new UserStateVersionDecoder instances; the factory takes no inputs, so getInstance
 * serves a single lazily built instance of it.
 */
package com.edu.classroom.message.decoder;

import dagger.internal.Factory;

public final class DecoderPoolFactory implements Factory<UserStateVersionDecoder> {
    private static final class SingletonHolder {
        private static final DecoderPoolFactory INSTANCE = new DecoderPoolFactory();
    }

    public static DecoderPoolFactory getInstance(){
        return DecoderPoolFactory.SingletonHolder.INSTANCE;
    }

    /**
     * Uses the no-argument constructor; get() routes through here.
     */
    public static UserStateVersionDecoder newInstance() {
        return new UserStateVersionDecoder();
    }

    @Override
    public UserStateVersionDecoder get() {
        return newInstance();
    }
}
