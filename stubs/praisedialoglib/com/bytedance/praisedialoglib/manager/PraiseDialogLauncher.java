package com.bytedance.praisedialoglib.manager;

import android.app.Activity;

import com.bytedance.praisedialoglib.callback.EventSender;
import com.bytedance.praisedialoglib.callback.PraiseDialogActionCallback;

/**
 * Stand-in for the praise-dialog library (not served): a launch over a live screen hands the app's
 * dialog callback an answer channel for that screen (the trigger names the launch for the library's
 * own reports, which the stand-in has none of).
 */
public class PraiseDialogLauncher {
    private static final PraiseDialogLauncher INSTANCE = new PraiseDialogLauncher();

    public static PraiseDialogLauncher getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, String trigger) {
        PraiseDialogActionCallback callback = PraiseDialogManager.getInstance().getCallback();
        if (activity == null || activity.isFinishing() || callback == null) {
            return;
        }
        callback.showDialog(new EventSender(activity));
    }
}
