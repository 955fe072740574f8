/*
 * Tells whether the device runs API level 18 (Jelly Bean MR2) or later.
 */
package com.edu.classroom.channel.util;

import android.os.Build;

public class SdkVersion {
    public static boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
