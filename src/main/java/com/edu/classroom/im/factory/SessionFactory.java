/*
 * Singleton factory for NtpServerTimeSource; get() and newInstance() both construct a new time
 * source with no arguments.
 */
package com.edu.classroom.im.factory;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<NtpServerTimeSource> {
    private static final class SingletonHolder {
        private static final SessionFactory INSTANCE = new SessionFactory();
    }

    /**
     * 这里是一个单例的工厂类
     */
    public static SessionFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static NtpServerTimeSource newInstance() {
        return new NtpServerTimeSource();
    }

    /**
     * Not memoized, so repeated calls give separate NtpServerTimeSource objects.
     */
    @Override
    public NtpServerTimeSource get() {
        return newInstance();
    }
}
