/*
 * Process-wide registry of permission callbacks that wait for a permission set to be granted.
 * PermissionFragment calls runPendingCallback whenever a request completes as granted. The first
 * stored entry whose permissions are all covered gets onGranted and is dropped. Access to the list
 * is serialized by locking on the list itself.
 */
package com.ss.android.socialbase.permission;

import android.text.TextUtils;

import com.ss.android.socialbase.permission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PendingCallbacks {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile PendingCallbacks instance;

    private List<PendingEntry> pending = new ArrayList<>();

    private PendingCallbacks() {
    }

    public static PendingCallbacks getInstance() {
        if (instance == null) {
            synchronized (PendingCallbacks.class) {
                if (instance == null) {
                    instance = new PendingCallbacks();
                }
            }
        }
        return instance;
    }

    public void runPendingCallback(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // The callback runs while this lock on the list is held.
        synchronized (pending) {
            Iterator<PendingEntry> iterator = pending.iterator();
            while (iterator.hasNext()) {
                PendingEntry next = iterator.next();
                // The given permissions are used in the match.
                if (next != null && next.matches(permissions)) {
                    next.invokeCallback();
                    iterator.remove();
                    // Only the first matching entry is served per call; any others stay until a
                    // later completion.
                    break;
                }
            }
        }
    }

    private class PendingEntry {
        /**
         * invokeCallback passes these stored permissions to onGranted, not the caller's list.
         */
        private String[] permissions;
        private PermissionCallback callback;

        public void invokeCallback() {
            if (callback != null) {
                callback.onGranted(permissions);
            }
        }

        // True when every non-empty stored permission is among the given ones.
        public boolean matches(String... permissions) {
            if (permissions == null || permissions.length == 0
                    || this.permissions == null || this.permissions.length == 0) {
                return false;
            }

            // matched is set when a stored permission is not found among the given ones, so the
            // result is its negation.
            boolean matched = false;
            for (int i = 0; i < this.permissions.length; i++) {
                String permission = this.permissions[i];
                // Empty stored names are skipped, so a stored list of only empty strings matches
                // any non-empty given list.
                if (TextUtils.isEmpty(permission)) {
                    continue;
                }
                boolean found = false;
                for (int j = 0; j < permissions.length; j++) {
                    String p = permissions[j];
                    if (TextUtils.isEmpty(p)) {
                        continue;
                    }
                    found = permission.equals(p);
                    if (found) {
                        break;
                    }
                }
                if (!found) {
                    matched = true;
                    break;
                }
            }
            // Example: stored {A, B} against given {B, C, A} returns true; against {A} it returns
            // false because B is not found.
            return !matched;
        }
    }
}
