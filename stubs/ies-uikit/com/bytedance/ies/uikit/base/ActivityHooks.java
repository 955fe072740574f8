package com.bytedance.ies.uikit.base;

import android.app.Activity;

/**
 * Stand-in for the maker's UI kit (not served): the hooks that the kit's screens tell of their
 * creation, resume and pause, and of the app going to or coming from the background. The app sets
 * none of them, so each is null.
 */
public final class ActivityHooks {
    private ActivityHooks() {
    }

    public interface CreateHook {
        void onActivityCreate(Activity activity);
    }

    public interface ResumeHook {
        void onActivityResume(Activity activity);

        void onActivityPause(Activity activity);
    }

    public interface BackgroundHook {
        void onBackgroundChanged(boolean isBackground);
    }

    public static CreateHook getCreateHook() {
        return null;
    }

    public static ResumeHook getResumeHook() {
        return null;
    }

    public static BackgroundHook getBackgroundHook() {
        return null;
    }
}
