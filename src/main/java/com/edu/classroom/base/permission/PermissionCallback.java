/*
 * Tracks the permissions one request is still waiting for and turns their outcomes into a single
 * final callback. PermissionChecker registers the permissions through addPendingPermissions, then
 * feeds each outcome in through onRequestResult or handleResult. Each outcome removes its
 * permission from the pending set. The first denial, or a grant that empties the set, ends the
 * callback. The final callbacks are posted to a Handler on the main looper, so they run later on
 * the main thread rather than inside the synchronized call.
 */
package com.edu.classroom.base.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionCallback {

    private static final String LOG_TAG = "i";
    /**
     * Permissions still awaited by this callback; a grant that leaves this empty means every
     * permission succeeded.
     */
    private final Set<String> pendingPermissions = new HashSet<>(1);
    private Looper looper = Looper.getMainLooper();

    protected final synchronized void addPendingPermissions(String[] permissions) {
        Collections.addAll(pendingPermissions, permissions);
    }

    /**
     * Returning true makes a permission unknown to the platform count as granted; an override that
     * returns false turns it into a denial.
     */
    public synchronized boolean onPermissionNotFound(String permission) {
        Logger.d(LOG_TAG, "Permission not found: " + permission);
        return true;
    }

    protected final synchronized boolean onRequestResult(String permission, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            return handleResult(permission, Permissions.GRANTED);
        } else {
            return handleResult(permission, Permissions.DENIED);
        }
    }

    // Returns true once this callback has delivered its final outcome.
    protected final synchronized boolean handleResult(final String permission, Permissions result) {
        // Removing first lets the emptiness checks below include this outcome; removing an absent
        // permission changes nothing.
        pendingPermissions.remove(permission);
        PermissionManager.updateAllAuth();
        // Example: with pending {CAMERA, RECORD_AUDIO}, granting CAMERA leaves {RECORD_AUDIO} and
        // returns false; granting RECORD_AUDIO then empties the set, posts onAllGranted and
        // returns true.
        if (result == Permissions.GRANTED) {
            if (pendingPermissions.isEmpty()) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onAllGranted();
                    }
                });
                return true;
            }
        } else if (result == Permissions.DENIED) {
            // A single denial finishes the callback even while other permissions are still
            // pending.
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    onPermissionDenied(permission);
                }
            });
            return true;
        } else if (result == Permissions.NOT_FOUND) {
            if (!onPermissionNotFound(permission)) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionDenied(permission);
                    }
                });
                return true;
            }
            // Reached only when the unknown permission was accepted as granted.
            if (pendingPermissions.isEmpty()) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onAllGranted();
                    }
                });
                return true;
            }
        }
        // Not finished yet, so the caller keeps this callback registered for later outcomes.
        return false;
    }

    public abstract void onAllGranted();

    public abstract void onPermissionDenied(String permission);
}
