/*
 * Callback that is also told which denied permissions can only be granted from the settings
 * screen.
 */
package com.edu.classroom.base.permission;

public abstract class BatchPermissionListener extends PermissionCallback{
  public abstract void onPermissionsNeedSettings(String[] permissions);
}
