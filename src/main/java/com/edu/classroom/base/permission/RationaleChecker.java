/*
 * Asks the Activity whether the platform would show a rationale for a permission.
 */
package com.edu.classroom.base.permission;

import android.app.Activity;

public class RationaleChecker {
  public static boolean shouldShowRationale(Activity activity, String permission) {
    return activity.shouldShowRequestPermissionRationale(permission);
  }
}
