package com.bytedance.ep.uikit.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarHelper {
    private const val LAYOUT_UNDER_STATUS_BAR =
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

    /** Lets the content draw under a transparent status bar, or gives the bar its own room back. */
    fun setTranslucent(window: Window, translucent: Boolean) {
        val decorView = window.decorView
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (translucent) {
            decorView.systemUiVisibility = decorView.systemUiVisibility or LAYOUT_UNDER_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        } else {
            decorView.systemUiVisibility = decorView.systemUiVisibility and LAYOUT_UNDER_STATUS_BAR.inv()
        }
    }

    /** Paints the status bar in color, with dark icons when light is true. */
    fun setStatusBarColor(activity: Activity, color: Int, light: Boolean) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        StatusBarModeHelper.setLightStatusBar(window, light)
    }

    /** Dark status bar icons when light is true, light ones otherwise. */
    fun setStatusBarMode(window: Window, light: Boolean) {
        StatusBarModeHelper.setLightStatusBar(window, light)
    }
}
