@file:JvmName("UriUtils")

package com.bytedance.ep.utils

import android.net.Uri

/**
 * Returns a copy of this URI in which [key] is set to [newValue], dropping any earlier values of [key].
 */
fun Uri.replaceQueryParameter(key: String, newValue: String): Uri {
    val builder = buildUpon()
    // Clearing then re-adding keeps only the first value of each other key, since
    // getQueryParameter returns one value.
    builder.clearQuery()
    queryParameterNames.forEach {
        if (it != key) {
            builder.appendQueryParameter(it, getQueryParameter(it))
        }
    }
    // The replaced key always ends up last in the query.
    builder.appendQueryParameter(key, newValue)
    return builder.build()
}
