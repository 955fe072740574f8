/*
 * Builds an explicit intent for one fixed permission activity of the device maker's safe center,
 * with this app's package name in the extra "packageName". The intent is returned, not started.
 */
package com.ss.android.socialbase.system.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Oppo: the safe center's permission page.
 */
class OppoSettingsIntentFactory implements SettingsIntentFactory {

    @Override
    public Intent createSettingsIntent(Context context) {
        Intent intent = new Intent();
        // An explicit component resolves only when that exact package and activity are installed.
        intent.setComponent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.permission.PermissionManagerActivity"));
        intent.putExtra("packageName", context.getPackageName());
        return intent;
    }
}
