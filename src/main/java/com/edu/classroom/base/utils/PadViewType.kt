package com.edu.classroom.base.utils

import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.DeviceUtils2

/**
 * Whether the classroom is laid out for a tablet: the app's screen is of the large size class or
 * more.
 */
fun isPadViewType(): Boolean = DeviceUtils2.isLargeScreen(AppHolder.applicationContext)
