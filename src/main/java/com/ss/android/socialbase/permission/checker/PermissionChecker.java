package com.ss.android.socialbase.permission.checker;

import android.content.Context;

/**
 * Tells whether the app holds permissions.
 */
public interface PermissionChecker {
    boolean hasPermissions(Context context, String... permissions);
}
