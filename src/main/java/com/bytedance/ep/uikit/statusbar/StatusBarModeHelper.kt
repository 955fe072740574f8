package com.bytedance.ep.uikit.statusbar

import android.view.View
import android.view.Window

object StatusBarModeHelper {
    /** Dark status-bar icons (for a light bar) when light is true, light icons otherwise. */
    fun setLightStatusBar(window: Window, light: Boolean) {
        val decorView = window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
