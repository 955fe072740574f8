package com.ss.android.common.util

import android.net.Uri

/**
 * Stand-in for the maker's common util's url check (its SDK is not published): whether the string
 * is an http or https address with a host.
 */
fun String?.isValidUrl(): Boolean {
    if (this.isNullOrEmpty()) {
        return false
    }
    val uri = Uri.parse(this)
    return (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()
}
