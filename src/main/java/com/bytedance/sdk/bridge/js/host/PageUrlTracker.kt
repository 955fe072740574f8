/*
 * Contract for recording a page-start URL and reading getSafeUrl.
 */
package com.bytedance.sdk.bridge.js.host

interface PageUrlTracker {
    fun getSafeUrl(): String?
    fun setPageStartUrl(url: String?)
}
