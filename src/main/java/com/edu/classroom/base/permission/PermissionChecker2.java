/*
 * Platform permission checks for the current process, with fallbacks that depend on the API level.
 */
package com.edu.classroom.base.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class PermissionChecker2 {

    /**
     * The rationale query exists only from API 23; earlier versions always get false.
     */
    public static boolean needsRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return RationaleChecker.shouldShowRationale(activity, permission);
        } else {
            return false;
        }
    }

    public static int checkPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }

        int result;
        try {
            // Checks against this process's own pid and uid.
            result = context.checkPermission(permission, Process.myPid(), Process.myUid());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // If the check throws, API 23 and later assume denied (-1); older versions assume
            // granted (0), matching install-time grants.
            if (Build.VERSION.SDK_INT >= 23) {
                result = -1;
            }else {
                result = 0;
            }
        }
        return result;
    }
}
