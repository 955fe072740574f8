/*
 * Builds an implicit intent for the permission-editor action, with this app's package name in the
 * extra "extra_pkgname"; it is returned, not started.
 */
package com.ss.android.socialbase.system.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Xiaomi: MIUI's permission editor for this app.
 */
class XiaomiSettingsIntentFactory implements SettingsIntentFactory {

    @Override
    public Intent createSettingsIntent(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        return intent;
    }
}
