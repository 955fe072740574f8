/*
 * Builds an implicit intent for the security app's per-app permission action, with the default
 * category and this app's package name in the extra "packageName"; it is returned, not started.
 */
package com.ss.android.socialbase.system.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Meizu: the security app's permission page for this app.
 */
class MeizuSettingsIntentFactory implements SettingsIntentFactory {

    @Override
    public Intent createSettingsIntent(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", context.getPackageName());
        return intent;
    }
}
