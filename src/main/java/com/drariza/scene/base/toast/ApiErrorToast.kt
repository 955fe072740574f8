/*
 * Shows the server-supplied tip from an ApiServerException through the configured toast provider,
 * and an empty message for any other throwable.
 */
@file:JvmName("ApiErrorToast")

package com.drariza.scene.base.toast

import android.app.Activity
import com.drariza.scene.base.UiConfig
import com.edu.classroom.base.network.ApiServerException

fun showError(context: Activity, throwable: Throwable) {
    val showTips = if (throwable is ApiServerException && throwable.errTips.isNotEmpty()) {
        throwable.errTips
    } else {
        ""
    }
    UiConfig.getInstance().toast.show(context, showTips)
}
