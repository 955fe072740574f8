/*
 * Checks whether a string is an http or https URL with a host.
 */
package com.bytedance.ep.supvideoview.h

import android.net.Uri

object VideoUrlUtils {

    /** An http(s) URL with a host. */
    fun isValidUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase()
        return (scheme == "http" || scheme == "https") && !uri.host.isNullOrEmpty()
    }
}
