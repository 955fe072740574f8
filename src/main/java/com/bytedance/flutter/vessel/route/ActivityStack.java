/*
 * Tracks whether the app has gone to the background or come back to the foreground, and notifies
 * registered listeners on each change. The first call to registerActivityLifecycleCallback hooks
 * an Application activity lifecycle callback, and only resume and stop events are used. A resume
 * clears the background flag. A stop sets it only when ActivityManager no longer reports the app's
 * process at foreground importance. Each flag change and its dispatch run while holding the class
 * lock, so listeners see one event per transition. No events reach listeners until
 * registerActivityLifecycleCallback has been called with a usable context.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    static final String TAG = "ActivityStack";

    public interface AppLifecycleListener {
        void onLifecycleChanged(boolean background);
    }

    /**
     * Set before the Application lookup, so a context that yields no Application still uses up the
     * single registration attempt and later calls return early.
     */
    private boolean mInit = false;
    /**
     * Starts false, so a resume before any qualifying stop dispatches nothing; events always
     * alternate background, foreground.
     */
    private boolean mBackground = false;
    private List<AppLifecycleListener> mListenerList = new ArrayList<>();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ActivityStack mInstance = null;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (mInstance == null) {
            synchronized (ActivityStack.class) {
                if (mInstance == null) {
                    mInstance = new ActivityStack();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null listeners are ignored; the same listener added twice is stored twice and notified twice
     * per event.
     */
    public void addListener(AppLifecycleListener listener) {
        if (listener != null) {
            mListenerList.add(listener);
        }
    }

    public void removeListener(AppLifecycleListener listener) {
        if (listener != null) {
            mListenerList.remove(listener);
        }
    }

    /**
     * Called from the lifecycle callbacks with the class lock held; null entries are skipped.
     */
    private void dispatchLifecycleChangedEvent(boolean background) {
        for (AppLifecycleListener listener : mListenerList) {
            if (listener != null) {
                listener.onLifecycleChanged(background);
            }
        }
    }

    void registerActivityLifecycleCallback(Context context) {
        if (context == null || mInit) {
            return;
        }
        mInit = true;
        Application application = getApplication(context);
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (ActivityStack.class) {
                    // Dispatches only on a real transition, so moving between activities of a
                    // foreground app produces no event.
                    if (mBackground) {
                        mBackground = false;
                        dispatchLifecycleChangedEvent(mBackground);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (ActivityStack.class) {
                    // A stop while another activity of the app is in front keeps the process at
                    // foreground importance, so no background event is sent.
                    if (!mBackground && !isRunningForeground(activity)) {
                        mBackground = true;
                        dispatchLifecycleChangedEvent(mBackground);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * An Activity gives its Application and an Application is returned as is. Any other
     * ContextWrapper recurses on its application context. Other contexts give null, which leaves
     * the callback unregistered.
     */
    private Application getApplication(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).getApplication();
        } else if (context instanceof Application) {
            return (Application) context;
        } else if (context instanceof ContextWrapper) {
            return getApplication(context.getApplicationContext());
        }

        return null;
    }

    /**
     * True only if some running process has IMPORTANCE_FOREGROUND and a name equal to the
     * activity's application process name.
     */
    public boolean isRunningForeground(Activity act) {
        ActivityManager am = (ActivityManager) act
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
                .getRunningAppProcesses();

        if (runningProcesses == null) {
            Log.w(TAG, "getRunningAppProcesses return null!");
            // A null process list is treated as not foreground, so the caller marks the app as
            // backgrounded.
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.processName.equals(act.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }
}
