/*
 * Common contract for the two ways a request is carried out, so the builder can pick one per call
 * and pass the same arguments. rationale comes before runtime prompts and settingsRationale before
 * a settings screen.
 */
package com.ss.android.socialbase.permission;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.RationaleHandler;

interface PermissionRequester {
    void request(boolean isSilent, boolean isForce, PermissionCallback callback,
                 Runnable onGranted,
                 RationaleHandler rationale,
                 RationaleHandler settingsRationale, Runnable onDenied,
                 String... permissions);
}
