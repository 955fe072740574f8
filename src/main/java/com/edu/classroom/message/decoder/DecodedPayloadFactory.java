/*
 * Supplies new GroupStateVersionDecoder objects through a single shared factory that is created on
 * first use.
 */
package com.edu.classroom.message.decoder;

import dagger.internal.Factory;

public final class DecodedPayloadFactory implements Factory<GroupStateVersionDecoder> {
    private static final class SingletonHolder {
        private static final DecodedPayloadFactory INSTANCE = new DecodedPayloadFactory();
    }

    public static DecodedPayloadFactory getInstance(){
        return DecodedPayloadFactory.SingletonHolder.INSTANCE;
    }

    /**
     * Static path for creating a decoder without the factory instance; get() delegates here.
     */
    public static GroupStateVersionDecoder newInstance() {
        return new GroupStateVersionDecoder();
    }

    @Override
    public GroupStateVersionDecoder get() {
        return newInstance();
    }
}
