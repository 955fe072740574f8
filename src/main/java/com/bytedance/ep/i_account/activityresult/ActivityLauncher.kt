/*
 * Abstracts launching an Intent with a callback that receives the resulting ActivityResult.
 */
package com.bytedance.ep.i_account.activityresult

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

interface ActivityLauncher {
    fun launch(intent: Intent, callback: ActivityResultCallback<ActivityResult>)
}
