/*
 * Singleton factory that constructs a new EquipmentFsmFieldDecoder each time get() or
 * newInstance() is called.
 */
package com.edu.classroom.message.fsm;

import dagger.internal.Factory;

public final class FsmSessionFactory implements Factory<EquipmentFsmFieldDecoder> {
    /**
     * The holder class gives lazy, once-only creation of the factory on the first getInstance
     * call.
     */
    private static final class SingletonHolder {
        private static final FsmSessionFactory INSTANCE = new FsmSessionFactory();
    }

    public static FsmSessionFactory getInstance(){
        return FsmSessionFactory.SingletonHolder.INSTANCE;
    }

    public static EquipmentFsmFieldDecoder newInstance() {
        return new EquipmentFsmFieldDecoder();
    }

    @Override
    public EquipmentFsmFieldDecoder get() {
        return newInstance();
    }
}
