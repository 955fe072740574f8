/*
 * Builds an explicit intent for one fixed activity of the device maker's system manager, with this
 * app's package name in the extra "packageName". The intent is returned, not started.
 */
package com.ss.android.socialbase.system.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Huawei: the system manager's permission page.
 */
class HuaweiSettingsIntentFactory implements SettingsIntentFactory {

    @Override
    public Intent createSettingsIntent(Context context) {
        Intent intent = new Intent();
        // An explicit component resolves only when that exact package and activity are installed
        // on the device.
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"));
        intent.putExtra("packageName", context.getPackageName());
        return intent;
    }
}
