/*
 * Converts a dp count to whole pixels using the system display density, dropping any fraction.
 */
package com.bytedance.bd.permission.wapper

import android.content.res.Resources

fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
