/*
 * Lazily obtains the process's ActivityThread object by reflectively calling its static
 * currentActivityThread method, and caches it in a static field. When that call yields null off
 * the main thread, the same call is posted to the main looper and the caller blocks up to five
 * seconds for it. On any failure the cache stays null and null is returned.
 */
package com.bytedance.platform.godzilla.common;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.platform.godzilla.reflect.MethodInvoker;

/**
 * Utils to get current app ActivityThread instance
 */
public final class CurrentActivityThread {
    private static Object currentActivityThread;

    private static Class activityThreadClass;

    private CurrentActivityThread() {
    }

    public static Object getCurrentActivityThread()  {
        if (currentActivityThread == null) {
            try {
                // The outer null check skips locking once a value is cached. The inner check stops
                // two threads that both saw null from both doing the lookup.
                synchronized (CurrentActivityThread.class) {
                    if (currentActivityThread == null) {
                        if (activityThreadClass == null) {
                            activityThreadClass = Class.forName("android.app.ActivityThread");
                        }
                        currentActivityThread = MethodInvoker.invokeStatic(activityThreadClass, "currentActivityThread", new Object[0]);
                    }
                    // No retry is posted on the main thread, because a posted runnable could only
                    // run after this call returns.
                    if (currentActivityThread == null &&  Looper.myLooper() != Looper.getMainLooper()) {
                        final Object lock = CurrentActivityThread.class;
                        new Handler(Looper.getMainLooper()).post(
                                new Runnable() {
                                    public void run() {
                                        try {
                                            currentActivityThread = MethodInvoker.invokeStatic(activityThreadClass, "currentActivityThread", new Object[0]);
                                        } catch (Exception e) {
                                        } finally {
                                            // Notifying in finally wakes the waiting caller even
                                            // when the retry throws.
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        }
                                    }
                                }
                        );
                        // The posted runnable may already have set the value. In that case skip
                        // the wait.
                        if (currentActivityThread == null) {
                            synchronized (lock) {
                                try {
                                    // wait releases the class monitor held by the outer
                                    // synchronized block, which lets the main-thread runnable
                                    // enter synchronized(lock) and notify. After 5000 ms the
                                    // caller returns whatever is cached, possibly null.
                                    lock.wait(5000);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentActivityThread;
    }
}
