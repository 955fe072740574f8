/*
 * Lazily created singleton factory whose get() returns a brand-new FsmDecoder on each call.
 */
package com.edu.classroom.message.decoder;

import dagger.internal.Factory;

public final class DecoderBridgeFactory implements Factory<FsmDecoder> {
    /**
     * Holder idiom: INSTANCE exists only after getInstance is first invoked, and the JVM
     * initializes it once.
     */
    private static final class SingletonHolder {
        private static final DecoderBridgeFactory INSTANCE = new DecoderBridgeFactory();
    }

    public static DecoderBridgeFactory getInstance(){
        return DecoderBridgeFactory.SingletonHolder.INSTANCE;
    }

    public static FsmDecoder newInstance() {
        return new FsmDecoder();
    }

    @Override
    public FsmDecoder get() {
        return newInstance();
    }
}
