package com.ss.android.socialbase.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Asks the system for each permission; all of them must be granted.
 */
public class DefaultPermissionChecker implements PermissionChecker {

    @Override
    public boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
