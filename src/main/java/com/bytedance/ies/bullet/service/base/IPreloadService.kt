/*
 * Preloads a uri; the callback receives a flag and a Code.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri

interface IPreloadService {
    enum class Code { SUCCESS, FAILED, SKIPPED }

    fun preload(uri: Uri, callback: (Boolean, Code) -> Unit)
}
