package com.bytedance.ies.uikit.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's UI kit (not served): the hooks through which the kit tells the app of
 * its activities' lifecycle, results and the app's background switch. The app's start hands the
 * activities' lifecycle on to its tracker.
 */
public final class AppHooks {
    private AppHooks() {
    }

    public interface ActivityLifecycleHook {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }

    public interface ActivityResultHook {
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public interface AppBackgroundHook {
        void onAppBackgroundSwitch(boolean isBackground);
    }

    public interface InitHook {
        void onInit(Context context);
    }
}
