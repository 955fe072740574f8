package com.bytedance.ep.utils

import android.app.Activity
import android.provider.Settings

/**
 * Brightness util to get the device screen brightness.
 * Deprecation is ignored here.
 */
@Suppress("DEPRECATION")
object BrightnessUtils {

    fun getCurrentBrightness(activity: Activity): Float {
        return if (isAutoBrightnessEnabled(activity)) {
            val brightness = getAutoBrightnessLevel(activity)
            // -1 means the adjustment setting could not be read, so the manual brightness value is
            // used instead.
            if (brightness != -1) {
                convertBrightnessToFloat(brightness)
            } else {
                convertBrightnessToFloat(getScreenBrightness(activity))
            }
        } else {
            convertBrightnessToFloat(getScreenBrightness(activity))
        }
    }

    private fun convertBrightnessToFloat(brightness: Int): Float {
        // values above 255 are scaled by 4090 on some devices, otherwise capped at full brightness
        return if (brightness > 255) {
            // On those devices 4090 maps to full brightness, so 2045 gives about 0.5; elsewhere
            // anything above 255 is clamped to 1.
            if (brightness > 255 && DeviceUtils2.isXiaomi) {
                (brightness / 4090f)
            } else {
                1f
            }
        } else {
            (brightness / 255f)
        }
    }

    /**
     * Capture the screen auto brightness adjustment.
     * @return The brightness level between 0..255, or -1 if the system "screen_auto_brightness_adj" setting not available.
     */
    private fun getAutoBrightnessLevel(activity: Activity): Int {
        return try {
            val brightness = Settings.System.getFloat(activity.contentResolver, "screen_auto_brightness_adj")
            ((brightness + 1f) / 2f * 255f).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Capture the screen brightness setting.
     * @return The brightness level, or 0 if it can't be read.
     */
    private fun getScreenBrightness(activity: Activity): Int {
        return try {
            Settings.System.getInt(activity.contentResolver, "screen_brightness")
        } catch (e: Exception) {
            e.printStackTrace()
            // An unreadable setting reports zero brightness rather than failing.
            0
        }
    }

    /**
     * @return Returns true if the screen brightness mode is "Automatic".
     */
    fun isAutoBrightnessEnabled(activity: Activity?): Boolean {
        // A null activity is treated as manual brightness mode.
        if (activity == null) return false
        return try {
            (Settings.System.getInt(activity.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            false
        }
    }
}
