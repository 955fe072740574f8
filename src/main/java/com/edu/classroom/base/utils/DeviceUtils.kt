package com.edu.classroom.base.utils

import android.os.Build

/**
 * What this device can show.
 */
object DeviceUtils {
    /**
     * True where the system has no sticky immersive mode (it came with Android 4.4, KitKat), so
     * the hide-navigation and full-screen flags would not stay set.
     */
    @JvmStatic
    fun isImmersiveUnsupported(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
}
