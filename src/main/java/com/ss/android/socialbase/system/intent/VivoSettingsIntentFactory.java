/*
 * Builds an explicit intent for one fixed per-app permission activity of the device maker's
 * permission manager, with this app's package name attached. The intent is returned, not started.
 */
package com.ss.android.socialbase.system.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Vivo: the permission manager's page for this app.
 */
class VivoSettingsIntentFactory implements SettingsIntentFactory {

    @Override
    public Intent createSettingsIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        // Bundle keys are case-sensitive, so this all-lowercase key differs from the "packageName"
        // key used by the other factories.
        intent.putExtra("packagename", context.getPackageName());
        return intent;
    }
}
