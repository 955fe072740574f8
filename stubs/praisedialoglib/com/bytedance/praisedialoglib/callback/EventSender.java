package com.bytedance.praisedialoglib.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the praise-dialog library (not served): one launch's answer channel. A confirmed
 * prompt sends the person to the app's page in an app store, where a store activity takes the
 * market link; no store runs on this machine, so nothing is rated there.
 */
public class EventSender implements PraiseDialogCallback {
    private final Activity activity;

    public EventSender(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogShow() {
    }

    @Override
    public void onDialogConfirm() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDialogCancel() {
    }
}
