/*
 * Constructs FsmVersionDecoder instances without arguments, through one shared factory object
 * built lazily.
 */
package com.edu.classroom.message.decoder;

import dagger.internal.Factory;

public final class DecoderSessionFactory implements Factory<FsmVersionDecoder> {
    private static final class SingletonHolder {
        private static final DecoderSessionFactory INSTANCE = new DecoderSessionFactory();
    }

    public static DecoderSessionFactory getInstance(){
        return DecoderSessionFactory.SingletonHolder.INSTANCE;
    }

    public static FsmVersionDecoder newInstance() {
        return new FsmVersionDecoder();
    }

    /**
     * Delegates to newInstance, so both entry points give the same kind of fresh decoder.
     */
    @Override
    public FsmVersionDecoder get() {
        return newInstance();
    }
}
