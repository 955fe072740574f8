/*
 * Keeps one process-wide instance that, once started, registers a display change listener whose
 * events are handled on a dedicated HandlerThread instead of the main thread. getInstance creates
 * the instance lazily under a class lock. The constructor resolves an Application context, falling
 * back to a reflectively looked-up Application when getApplicationContext does not return one.
 * startMonitoring does its work at most once per instance, and finalize unregisters the listener
 * and stops the thread. All failures are swallowed, so a failed start leaves the monitor silently
 * inactive.
 */
package app.apk;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;

public class DisplayMonitor {
    private final HandlerThread handlerThread;
    private Context context;

    private static DisplayMonitor instance;
    /**
     * Set before any work in startMonitoring, so a start that fails partway is never retried.
     */
    private boolean started = false;
    private DisplayManager displayManager;
    private DisplayChangeListener displayListener;

    /**
     * Runs only after the object becomes unreachable, which the static instance field prevents
     * once getInstance has created it. Locking on this matches the synchronized startMonitoring.
     */
    @Override
    protected void finalize() throws Throwable {
        synchronized (this) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (displayManager != null && displayListener != null) {
                        displayManager.unregisterDisplayListener(displayListener);
                    }
                }
            } catch (Throwable ignored) {
            }
            if (handlerThread != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // quitSafely (API 18+) lets messages already queued run before the looper
                        // stops; older releases use quit, which drops them.
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        super.finalize();
    }

    private DisplayMonitor(Context context) {
        this.context = context.getApplicationContext();
        // getApplicationContext may return a context that is not an Application. The reflective
        // lookup is tried then, and the original context is kept if the lookup yields null.
        if (!(this.context instanceof Application)) {
            Application app = findApplication();
            this.context = app != null ? app : this.context;
        }
        // The thread is created here but started only in startMonitoring.
        handlerThread = new HandlerThread((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }

    public static DisplayMonitor getInstance(Context context) {
        synchronized (DisplayMonitor.class) {
            if (instance == null) {
                instance = new DisplayMonitor(context);
            }
            return instance;
        }
    }

    /**
     * Invokes a static no-argument method found by name; any failure, including a result that
     * cannot be cast to Application, yields null.
     */
    private Application findApplication() {
        try {
            return (Application) Class.forName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                    .getMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                    .invoke(null);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public synchronized void startMonitoring() {
        if (started) {
            return;
        }
        started = true;
        try {
            // Display listeners need API 17; on older releases or with a null context, only the
            // started flag changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context != null) {
                handlerThread.start();
                // getLooper waits until the newly started thread has created its looper, so the
                // handler is bound to that thread.
                Handler handler = new Handler(handlerThread.getLooper());
                displayManager = (DisplayManager) context.getApplicationContext().getSystemService(
                        (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{34, 63, 81, 5, 4, 34, 45}));
                if (displayManager == null) {
                    return;
                }
                Display[] displays = displayManager.getDisplays();
                if (displays.length > 1) {
                    for (Display display : displays) {
                    }
                }
                // Registered with the handler, so listener callbacks run on handlerThread.
                displayListener = new DisplayChangeListener(displayManager);
                displayManager.registerDisplayListener(displayListener, handler);
            }
        } catch (Throwable ignored) {
        }
    }
}
