package com.bytedance.ies.bullet.ui.common.container

import android.app.Activity

/** Applies a kit frame's ui options to the container page. */
class ContainerUiDelegate(private val activity: Activity) {
    fun applyOptions(options: ContainerUiOptions) {
        options.title?.let { activity.title = it }
    }
}
