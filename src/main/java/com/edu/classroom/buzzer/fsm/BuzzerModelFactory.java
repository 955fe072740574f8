/*
 * Dagger factory that returns a new BuzzerFsmFieldDecoder on every get(). The factory itself is a
 * single shared instance, created the first time instance() loads its nested holder class.
 */
package com.edu.classroom.buzzer.fsm;

import dagger.internal.Factory;

public final class BuzzerModelFactory implements Factory<BuzzerFsmFieldDecoder> {
    public static BuzzerModelFactory instance() {
        return SingletonHolder.INSTANCE;
    }

    public static BuzzerFsmFieldDecoder newInstance() {
        return new BuzzerFsmFieldDecoder();
    }

    @Override
    public BuzzerFsmFieldDecoder get() {
        return newInstance();
    }

    private static final class SingletonHolder {
        private static final BuzzerModelFactory INSTANCE = new BuzzerModelFactory();
    }
}
