/*
 * Contract for showing a text toast over an activity.
 */
package com.drariza.scene.base.toast

import android.app.Activity

interface ToastProvider {
    fun show(context: Activity, tips: String)
}
