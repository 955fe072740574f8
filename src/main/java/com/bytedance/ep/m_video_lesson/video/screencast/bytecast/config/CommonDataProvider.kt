/*
 * Supplies the network layer's common request parameters as a map for a cast library data
 * listener, copying only entries whose key is non-blank. Null or empty parameters give an empty
 * map.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.api.IAppCommonDataListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.NetworkInitializer

object CommonDataProvider : IAppCommonDataListener {
    override fun getData(): Map<String, Any> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23151)
        // A supported patch result replaces the whole computation and is cast to the map type
        // unchecked.
        if (result.isSupported) {
            return result.result as Map<String, Any>
        }
        val commonParams = NetworkInitializer.getInstance().getCommonParams(false)
        // LinkedHashMap keeps the parameters in the order the source map yields them.
        val data = LinkedHashMap<String, Any>()
        if (!commonParams.isNullOrEmpty()) {
            // Skip entries whose key is missing or blank
            for ((key, value) in commonParams) {
                if (!key.isNullOrBlank()) {
                    data[key] = value
                }
            }
        }
        return data
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
