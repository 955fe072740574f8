/*
 * Public entry point: with(activity) returns a builder whose request call picks a requester and
 * starts the flow, reporting through a PermissionCallback. Below Android M, non-silent requests
 * without the APN settings permission only check current grants. All others go through the
 * fragment. It runs NoRationale before runtime prompts, and the builder's rationale (a
 * DefaultRationale unless replaced) before sending the user to settings. RationaleDialog turns a
 * RetryCallback into an alert dialog whose confirm and cancel paths call proceed or cancel and
 * clear the shared dialog flag.
 */
package com.ss.android.socialbase.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.RationaleHandler;
import com.ss.android.socialbase.permission.callback.RetryCallback;
import com.ss.android.socialbase.system.permission.PermissionSettingsHelper;

public class PermissionManager {


    public static PermissionRequestBuilder with(Activity activity) {
        return new PermissionRequestBuilder(activity);
    }

    /**
     * Subclasses supply title and message; showRationale is final, so the proceed and cancel
     * wiring stays the same.
     */
    public static abstract class RationaleDialog implements RationaleHandler {

        protected String getPositiveText(Activity activity) {
            return activity.getString(R.string.permission_confirm);
        }

        protected String getNegativeText(Activity activity) {
            return activity.getString(R.string.permission_cancel);
        }

        protected abstract String getTitle(Activity activity, String... permissions);

        protected abstract String getMessage(Activity activity, String... permissions);

        @Override
        public final void showRationale(final Activity activity, final RetryCallback retry,
                                        String[] permissions,
                                        String[] denied) {

            // A null or finishing activity gets no dialog, and neither proceed nor cancel is
            // called.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle(getTitle(activity, permissions))
                    .setMessage(getMessage(activity, permissions))
                    .setPositiveButton(getPositiveText(activity),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // proceed runs before onConfirmed, so the next permission step
                                    // has already started when the hook runs.
                                    retry.proceed();
                                    onConfirmed();
                                    PermissionUtils.setDialogShowing(false);

                                }
                            }).setNegativeButton(getNegativeText(activity),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling rather than dismissing routes through the cancel
                            // listener, so retry.cancel and onCancelled run.
                            dialog.cancel();
                            PermissionUtils.setDialogShowing(false);
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed on both key down and key up but acts only on up, so the
                    // dialog is cancelled once. setCancelable(false) keeps back and outside
                    // touches from cancelling on their own.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            dialog.cancel();
                            PermissionUtils.setDialogShowing(false);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            }).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    retry.cancel();
                    onCancelled();
                    PermissionUtils.setDialogShowing(false);
                }
            }).show();
            // The flag is set after show returns, and each button, back and cancel path above
            // clears it again.
            PermissionUtils.setDialogShowing(true);
            onShown();
        }

        public void onCancelled() {
        }

        public void onShown() {
        }

        public void onConfirmed() {
        }
    }

    public static class DefaultRationale extends RationaleDialog {

        @Override
        protected String getPositiveText(Activity activity) {
            // The confirm label offers to open settings, since the builder shows this dialog
            // before a settings screen.
            return activity.getString(R.string.permission_open_settings);
        }

        @Override
        protected String getMessage(Activity activity, String... permissions) {
            // The message lists the deduplicated group labels of the requested permissions.
            return activity.getString(R.string.permission_rationale_message,
                    PermissionUtils.getPermissionLabels(activity, permissions));
        }

        @Override
        protected String getTitle(Activity activity, String... permissions) {
            return activity.getString(R.string.permission_rationale_title);
        }
    }

    public static class NoRationale implements RationaleHandler {

        @Override
        public void showRationale(Activity activity, RetryCallback retry, String[] permissions,
                                  String[] denied) {
            // Proceeds at once without any UI, yet still marks a dialog as showing.
            retry.proceed();
            PermissionUtils.setDialogShowing(true);
        }
    }

    public static class PermissionRequestBuilder {
        /**
         * Passed as the runtime rationale; rationale below is passed as the settings rationale.
         */
        RationaleHandler silentRationale = new NoRationale();
        RationaleHandler rationale = new DefaultRationale();
        /**
         * Both hooks default to no-ops. The fragment runs onGranted before asking for missing
         * permissions, and onDenied when a return from a settings screen ends in a grant.
         */
        Runnable onGranted = new Runnable() {
            @Override
            public void run() {
            }
        };
        Runnable onDenied = new Runnable() {
            @Override
            public void run() {
            }
        };

        Activity activity;

        public PermissionRequestBuilder setRationale(RationaleHandler rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequestBuilder setOnGranted(Runnable onGranted) {
            this.onGranted = onGranted;
            return this;
        }

        public PermissionRequestBuilder(Activity activity) {
            this.activity = activity;
        }

        public void request(boolean forceRequest, PermissionCallback callback,
                            String... permissions) {
            dispatch(false, forceRequest, callback, permissions);
        }

        private void dispatch(boolean isSilent, boolean isForce, PermissionCallback callback,
                              String... permissions) {
            // Without an activity the whole list is reported denied, if a callback was given.
            if (activity == null) {
                if (callback != null) {
                    callback.onDenied(permissions);
                }
                return;
            }
            PermissionRequester requester;
            // A new requester is made per call; the fragment requester reuses a fragment already
            // attached to the activity.
            if (!isSilent && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    && !PermissionSettingsHelper.containsWriteApnSettingsPermission(permissions)) {
                requester = new ContextRequester(activity);
            } else {
                requester = new FragmentRequester(activity);
            }
            requester.request(isSilent, isForce, callback, onGranted, silentRationale, rationale,
                    onDenied, permissions);
        }
    }
}
