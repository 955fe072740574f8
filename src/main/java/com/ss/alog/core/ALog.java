/*
 * Gives static logging calls at five levels, two of which also accept a Throwable, and forwards
 * each one to the instance stored in sInstance. Until a subclass sets sInstance, calls are dropped
 * silently, or they throw a RuntimeException when sThrowIfMissing is true. Each call reads
 * sInstance once into a local, so the null check and the forwarded call see the same reference
 * even if the field changes meanwhile.
 */
package com.ss.alog.core;

public abstract class ALog implements AlogService {
    /**
     * volatile so that a change made on another thread is seen by the next log call.
     */
    protected volatile static boolean sThrowIfMissing;
    /**
     * Set by a subclass; null means no logger is in place yet.
     */
    protected static ALog sInstance;

    public static void v(String tag, String content) {
        ALog instance = sInstance;
        if (instance == null) {
            if (sThrowIfMissing) {
                // Thrown only in strict mode; otherwise the message is lost.
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            instance.verbose(tag, content);
        }
    }

    public static void d(String tag, String content) {
        ALog instance = sInstance;
        if (instance == null) {
            if (sThrowIfMissing) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            instance.debug(tag, content);
        }
    }

    public static void i(String tag, String content) {
        ALog instance = sInstance;
        if (instance == null) {
            if (sThrowIfMissing) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            instance.info(tag, content);
        }
    }

    public static void w(String tag, String content) {
        ALog instance = sInstance;
        if (instance == null) {
            if (sThrowIfMissing) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            instance.warn(tag, content);
        }
    }

    public static void e(String tag, String content) {
        ALog instance = sInstance;
        if (instance == null) {
            if (sThrowIfMissing) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            instance.error(tag, content);
        }
    }

    /**
     * Overload of w that routes to warnWithThrowable instead of warn.
     */
    public static void w(String tag, String content, Throwable throwable) {
        ALog instance = sInstance;
        if (instance == null) {
            if (sThrowIfMissing) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            instance.warnWithThrowable(tag, content, throwable);
        }
    }

    /**
     * Like e, but routes to errorWithThrowable so the throwable is kept.
     */
    public static void e(String tag, String content, Throwable throwable) {
        ALog instance = sInstance;
        if (instance == null) {
            if (sThrowIfMissing) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            instance.errorWithThrowable(tag, content, throwable);
        }
    }
}
