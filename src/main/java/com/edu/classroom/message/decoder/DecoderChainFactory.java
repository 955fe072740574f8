/*
 * Produces SpectatorStateDecoder instances with no dependencies; callers share one factory through
 * getInstance but never share decoders through it.
 */
package com.edu.classroom.message.decoder;

import dagger.internal.Factory;

public final class DecoderChainFactory implements Factory<SpectatorStateDecoder> {
    private static final class SingletonHolder {
        private static final DecoderChainFactory INSTANCE = new DecoderChainFactory();
    }

    public static DecoderChainFactory getInstance(){
        return DecoderChainFactory.SingletonHolder.INSTANCE;
    }

    public static SpectatorStateDecoder newInstance() {
        return new SpectatorStateDecoder();
    }

    /**
     * Each invocation constructs anew; nothing is cached between calls.
     */
    @Override
    public SpectatorStateDecoder get() {
        return newInstance();
    }
}
