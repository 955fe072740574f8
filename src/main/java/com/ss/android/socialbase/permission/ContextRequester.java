/*
 * Answers a permission request by checking which of the given permissions the context already
 * holds, without prompting the user. The builder uses it only for non-silent requests below
 * Android M whose list has no APN settings permission. Silent, force, rationale and runnable
 * arguments are ignored.
 */
package com.ss.android.socialbase.permission;

import android.content.Context;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.RationaleHandler;
import com.ss.android.socialbase.system.permission.PermissionSettingsHelper;

import java.util.List;

class ContextRequester implements PermissionRequester {

    private Context context;

    public ContextRequester(Context context) {
        this.context = context;
    }

    @Override
    public void request(boolean isSilent, boolean isForce, PermissionCallback callback,
                        Runnable onGranted,
                        RationaleHandler rationale,
                        RationaleHandler settingsRationale, Runnable onDenied,
                        String... permissions) {
        // With no context nothing is checked and the callback is never called.
        if (context == null) {
            return;
        }
        if (callback != null) {
            // A result goes only to a non-null callback. onGranted receives the full requested
            // list and onDenied only the permissions still missing, e.g. asking for A and B while
            // holding A yields onDenied(B).
            List<String> missing = PermissionSettingsHelper.getMissingPermissions(context, permissions);
            if (missing.isEmpty()) {
                callback.onGranted(permissions);
            } else {
                callback.onDenied(missing.toArray(new String[missing.size()]));
            }

        }
    }
}
