/*
 * Converts a string to a Uri, giving Uri.EMPTY instead of parsing an empty string.
 */
package com.edu.classroom.base.preload.resource.util

import android.net.Uri
import android.text.TextUtils

fun String.toUri(): Uri {
    return if (TextUtils.isEmpty(this)) {
        Uri.EMPTY
    } else {
        Uri.parse(this)
    }
}
