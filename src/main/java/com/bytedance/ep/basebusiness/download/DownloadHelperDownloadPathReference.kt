/*
 * Each accessor first passes its call to PatchProxy with its own index and the class-wide
 * changeQuickRedirect. It reads or writes _downloadPath on the MediaDownloader receiver only when
 * the proxy result is not supported.
 */
package com.bytedance.ep.basebusiness.download

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the _downloadPath property of one MediaDownloader, for callers that need a
 * KMutableProperty0 instead of direct field access.
 */
class DownloadHelperDownloadPathReference internal constructor(helper: MediaDownloader) : MutablePropertyReference0Impl(helper, MediaDownloader::class.java, "_downloadPath", "get_downloadPath()Ljava/lang/String;", 0) {
    /**
     * Returns the proxy result when it is supported. Otherwise it returns the receiver's current
     * _downloadPath.
     */
    override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 773)
        if (proxy.isSupported) {
            return proxy.result
        }
        return (this.receiver as MediaDownloader)._downloadPath
    }

    /**
     * The value must be a non-null String or the cast throws, and a supported proxy result skips
     * the write.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 772).isSupported) {
            return
        }
        (this.receiver as MediaDownloader)._downloadPath = value as String
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
