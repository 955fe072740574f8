/*
 * Installs one process-wide uncaught-exception handler. On a crash it notifies every registered
 * CrashListener, then passes the crash to the default handler that existed before it. The handler
 * replaces the default as soon as it is constructed. Listeners may be added from other threads
 * while a crash is being handled.
 */
package com.bytedance.applog.crash;

import androidx.annotation.NonNull;

import com.bytedance.applog.util.SingletonHolder;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 监听器集合使用线程安全的CopyOnWriteArraySet，addListener和uncaughtException可在不同线程调用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final SingletonHolder<CrashHandler> instance = new SingletonHolder<CrashHandler>() {
        @Override
        protected CrashHandler create(Object... pArgs) {
            return new CrashHandler();
        }
    };

    private final CopyOnWriteArraySet<CrashListener> listeners = new CopyOnWriteArraySet<>();
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance.get();
    }

    private CrashHandler() {
        // The previous default must be read before the next line installs this object; otherwise
        // the fallback would point back at this handler and recurse.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void addListener(@NonNull CrashListener listener) {
        listeners.add(listener);
    }

    private void handleFallback(Thread thread, Throwable throwable) {
        final Thread.UncaughtExceptionHandler fallbackHandler = defaultHandler;
        if (fallbackHandler!=null) {
            fallbackHandler.uncaughtException(thread, throwable);
        } else {
            try {
                // With no earlier handler, the process ends itself: it is killed first, then exits
                // with status 10, and any failure here is swallowed.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        for (CrashListener listener : listeners) {
            listener.onCrash(thread, throwable);
        }
        handleFallback(thread, throwable);
    }
}
