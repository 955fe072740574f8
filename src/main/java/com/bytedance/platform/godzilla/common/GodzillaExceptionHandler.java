/*
 * Chains itself ahead of the previous default uncaught-exception handler and offers each exception
 * to the registered listeners in insertion order. The first listener that returns true swallows
 * the exception. On the main thread the handler then re-enters Looper.loop so the app keeps
 * running, and it repeats the same check for each later exception. Out-of-memory errors,
 * exceptions no listener swallows, and failures inside the handler go to the previous handler. The
 * listener list is static and shared by all instances, while installation state is kept per
 * instance.
 */
package com.bytedance.platform.godzilla.common;

import android.os.Looper;

import java.util.LinkedList;
import java.util.List;

public class GodzillaExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final List<UncaughtExceptionListener> listeners = new LinkedList<>();
    private boolean installed;
    private Thread.UncaughtExceptionHandler previousHandler;

    public void install() {
        if (installed) {
            return;
        }
        // If the current default is already this handler, previousHandler is cleared so that
        // delegation never calls back into itself.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (previousHandler != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } else {
            previousHandler = null;
        }
        installed = true;
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public boolean removeListener(UncaughtExceptionListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    private boolean isOutOfMemory(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // Tests at most 22 throwables of the cause chain for OutOfMemoryError. The 22nd is tested,
        // then max_depth 21 exceeds 20 and false is returned, which also ends a chain whose causes
        // loop.
        int max_depth = 0;
        while (throwable != null) {
            try {
                if (throwable instanceof OutOfMemoryError) {
                    return true;
                }  else if (max_depth > 20) {
                    return false;
                }

                max_depth++;
                throwable = throwable.getCause();
            } catch (Throwable ignored) {
                break;
            }
        }
        return false;
    }

    public boolean addListener(UncaughtExceptionListener listener) {
        synchronized (listeners) {
            return listeners.add(listener);
        }
    }

    private void delegateToPrevious(Thread t, Throwable e) {
        if (previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(t, e);
        }
    }

    /**
     * Each answer is recorded under the list lock. A listener that throws is skipped and the next
     * one is asked, and listeners after the first one that swallows are never called.
     */
    private boolean notifyListeners(Thread t, Throwable e) throws Throwable {
        try {
            synchronized (listeners) {
                for (UncaughtExceptionListener listener : listeners) {
                    try {
                        if (listener.onUncaughtException(t, e)) {
                            ExceptionRecorder.getInstance().record(t, e, listener, true);
                            return true;
                        } else {
                            ExceptionRecorder.getInstance().record(t, e, listener, false);
                        }
                    } catch (Throwable exceptionWhileNotifying) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            if (isOutOfMemory(e) || !notifyListeners(t, e)) {
                delegateToPrevious(t, e);
            } else if (t != null && t.getName().equals("main") && Looper.myLooper() == Looper.getMainLooper()) {
                for (; ; ) {
                    try {
                        Looper.loop();
                    } catch (Exception exceptionWhileLooping) {
                        // Only Exception is caught here. An Error thrown from the loop reaches the
                        // outer catch and is delegated.
                        if (!isOutOfMemory(exceptionWhileLooping) && notifyListeners(t, exceptionWhileLooping)) {
                            continue;
                        }
                        delegateToPrevious(t, exceptionWhileLooping);
                        break;
                    }
                }
            }
        } catch (Throwable exceptionWhileNotifying) {
            delegateToPrevious(t, exceptionWhileNotifying);
        }
    }
}
