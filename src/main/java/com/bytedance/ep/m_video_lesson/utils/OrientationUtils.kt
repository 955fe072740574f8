/*
 * Adds a Context extension that reports portrait orientation, exposed to Java under the
 * OrientationUtils class name, with the same PatchProxy shortcut as the other helpers.
 */
@file:JvmName("OrientationUtils")

package com.bytedance.ep.m_video_lesson.utils

import android.content.Context
import android.content.res.Configuration
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

fun Context.isPortrait(): Boolean {
    val patch = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 20978)
    if (patch.isSupported) {
        return patch.result as Boolean
    }

    // Reads the current resource configuration, so it follows the latest configuration change.
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

private var changeQuickRedirect: ChangeQuickRedirect? = null
