/*
 * Fallback factory that builds an intent for this app's system details page, addressed by a
 * "package:" URI made from the context's package name.
 */
package com.ss.android.socialbase.system.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class DefaultSettingsIntentFactory implements SettingsIntentFactory {

    @Override
    public Intent createSettingsIntent(Context context) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }
}
