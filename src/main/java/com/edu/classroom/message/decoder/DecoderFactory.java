/*
 * Creates GroupStateDecoder objects, one per get() call, from a stateless singleton factory.
 */
package com.edu.classroom.message.decoder;

import dagger.internal.Factory;

public final class DecoderFactory implements Factory<GroupStateDecoder> {
    private static final class SingletonHolder {
        private static final DecoderFactory INSTANCE = new DecoderFactory();
    }

    /**
     * Returns the same factory object on every call; initialization happens once, when the holder
     * class loads.
     */
    public static DecoderFactory getInstance(){
        return DecoderFactory.SingletonHolder.INSTANCE;
    }

    public static GroupStateDecoder newInstance() {
        return new GroupStateDecoder();
    }

    @Override
    public GroupStateDecoder get() {
        return newInstance();
    }
}
