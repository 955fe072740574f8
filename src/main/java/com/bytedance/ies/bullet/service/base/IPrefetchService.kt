/*
 * A bullet service contract that takes a uri to prefetch.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri

interface IPrefetchService {
    fun prefetch(uri: Uri)
}
