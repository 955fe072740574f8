package com.edu.classroom.base.utils

import android.os.Build

/**
 * The maker of this device, where the classroom treats some makers' keyboards and system bars
 * apart.
 */
object DeviceUtils2 {
    @JvmStatic
    fun isVivoOrOppo(): Boolean =
        Build.MANUFACTURER.equals("vivo", ignoreCase = true) || Build.MANUFACTURER.equals("oppo", ignoreCase = true)

    @JvmStatic
    fun isApi21OrAbove(): Boolean = Build.VERSION.SDK_INT >= 21
}
