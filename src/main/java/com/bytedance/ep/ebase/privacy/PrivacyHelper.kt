/*
 * Keeps the privacy consent flag and opens the privacy dialog route. markPrivacyConfirmed writes
 * the flag that isPrivacyConfirmed checks first.
 */
package com.bytedance.ep.ebase.privacy

import android.content.Context
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.router.SmartRouter

object PrivacyHelper {

    // Checks the Keva store first, then the Flutter shared preferences.
    val isPrivacyConfirmed: Boolean
        get() = getValue("flutter.privacy_dialog_has_confirmed", false) ||
            SharedPrefsUtil.getBoolean("FlutterSharedPreferences", "flutter.privacy_dialog_has_confirmed", false)

    /**
     * Sends the schema under the key PrivacyDialogActivity reads as its confirm schema, plus a
     * kill-progress flag.
     */
    fun openPrivacyDialog(context: Context, confirmSchema: String, killProgress: Boolean) {
        SmartRouter.buildRoute(context, "//privacy_dialog")
            .withString("intent_confirm_schema", confirmSchema)
            .withBoolean("intent_kill_progress", killProgress)
            .open()
    }

    /**
     * Writes only the key-value store, not the Flutter preferences; the getter's first check reads
     * this value.
     */
    fun markPrivacyConfirmed() {
        putValue(true, "flutter.privacy_dialog_has_confirmed")
    }
}
