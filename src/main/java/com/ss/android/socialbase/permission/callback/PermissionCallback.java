/*
 * Receives the outcome of a request: onGranted with the requested list, onDenied with the
 * permissions still missing.
 */
package com.ss.android.socialbase.permission.callback;

public interface PermissionCallback {
    void onGranted(String... permissions);

    void onDenied(String... permissions);
}
