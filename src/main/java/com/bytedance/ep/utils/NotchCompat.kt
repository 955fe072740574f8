/*
 * Sets how a window lays out around a display cutout. On API 28 and later the mode is written
 * directly to WindowManager.LayoutParams. On API 27 it is set by reflection on a field of that
 * name, and any failure is only logged at debug level. On other versions nothing changes.
 */
package com.bytedance.ep.utils

import android.os.Build
import android.view.Window
import android.view.WindowManager

import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object NotchCompat {
    private const val TAG = "NotchCompat"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Below API 28 the platform constants can't be read, so there the modes are the plain ints 0,
     * 1 and 2.
     */
    @JvmField
    val MODE_DEFAULT = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT else 0
    @JvmField
    val MODE_SHORT_EDGES = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES else 1
    @JvmField
    val MODE_NEVER = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER else 2

    fun setWindowCutoutMode(window: Window, layoutInDisplayCutoutMode: Int) {
        if (PatchProxy.proxy(arrayOf(window, layoutInDisplayCutoutMode), this, changeQuickRedirect, false, 31712).isSupported) {
            return
        }
        // getAttributes returns the window's own params object, which is changed in place before
        // being assigned back.
        val attributes = window.getAttributes()
        setParamsCutoutMode(attributes, layoutInDisplayCutoutMode)

        window.attributes = window.attributes // need apply to take effect
    }

    fun setParamsCutoutMode(
        attr: WindowManager.LayoutParams,
        layoutInDisplayCutoutMode: Int
    ) {
        if (PatchProxy.proxy(arrayOf(attr, layoutInDisplayCutoutMode), this, changeQuickRedirect, false, 31711).isSupported) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attr.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            try {
                val cls = attr.javaClass
                cls.getField("layoutInDisplayCutoutMode")?.set(attr, layoutInDisplayCutoutMode)
            } catch (e: Exception) {
                AppLogger.debug(TAG, "setLayoutInDisplayCutoutMode failed: $e")
            }
        }
    }
}
