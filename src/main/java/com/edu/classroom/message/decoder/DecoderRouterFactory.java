/*
 * Factory for SpectatorStateVersionDecoder: getInstance always yields the same factory, and get()
 * always yields a newly constructed decoder.
 */
package com.edu.classroom.message.decoder;

import dagger.internal.Factory;

public final class DecoderRouterFactory implements Factory<SpectatorStateVersionDecoder> {
    private static final class SingletonHolder {
        /**
         * The JVM initializes this only once the holder class is first referenced, which happens
         * inside getInstance.
         */
        private static final DecoderRouterFactory INSTANCE = new DecoderRouterFactory();
    }

    public static DecoderRouterFactory getInstance(){
        return DecoderRouterFactory.SingletonHolder.INSTANCE;
    }

    public static SpectatorStateVersionDecoder newInstance() {
        return new SpectatorStateVersionDecoder();
    }

    @Override
    public SpectatorStateVersionDecoder get() {
        return newInstance();
    }
}
