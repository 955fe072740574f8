package com.bytedance.ep.supvideoview.h

import android.view.Window
import android.view.WindowManager

/** The screen brightness a window asks for. */
object WindowHelper {
    /** The window follows the system brightness. */
    const val DEFAULT_BRIGHTNESS = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
    const val FULL_BRIGHTNESS = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL

    fun getBrightness(attributes: WindowManager.LayoutParams): Float {
        return attributes.screenBrightness
    }

    fun setBrightness(window: Window, brightness: Float) {
        val attributes = window.attributes
        attributes.screenBrightness = brightness
        window.attributes = attributes
    }
}
