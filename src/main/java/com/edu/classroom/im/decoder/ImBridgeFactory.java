/*
 * Hands out a new Attention2StudentDecoder on each get() call, from one shared factory instance.
 */
package com.edu.classroom.im.decoder;

import dagger.internal.Factory;

public final class ImBridgeFactory implements Factory<Attention2StudentDecoder> {
    /**
     * Lazy holder: INSTANCE is built when getInstance first loads this class, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final ImBridgeFactory INSTANCE = new ImBridgeFactory();
    }

    public static ImBridgeFactory getInstance(){
        return ImBridgeFactory.SingletonHolder.INSTANCE;
    }

    public static Attention2StudentDecoder newInstance() {
        return new Attention2StudentDecoder();
    }

    @Override
    public Attention2StudentDecoder get() {
        return newInstance();
    }
}
