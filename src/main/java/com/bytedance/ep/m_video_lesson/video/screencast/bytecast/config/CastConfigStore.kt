/*
 * Relays browse callbacks (found devices, invalid devices, errors) to the listener given at
 * construction, reached through SoftHolder's reference. Each override first asks PatchProxy.proxy;
 * otherwise it passes its arguments on unchanged and does nothing when reference.get() yields
 * null.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.api.IBrowseListener
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.ep.cache.SoftHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CastConfigStore(listener: IBrowseListener) : SoftHolder<IBrowseListener>(listener), IBrowseListener {
    override fun onBrowse(code: Int, devices: MutableList<ServiceInfo>?) {
        // When PatchProxy reports the call as supported, the forward is skipped entirely and the
        // wrapped listener hears nothing.
        if (PatchProxy.proxy(arrayOf<Any?>(code, devices), this, changeQuickRedirect, false, 23150).isSupported) {
            return
        }
        reference.get()?.onBrowse(code, devices)
    }

    override fun onBrowseInvalidDevice(code: Int, devices: MutableList<ServiceInfo>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(code, devices), this, changeQuickRedirect, false, 23148).isSupported) {
            return
        }
        reference.get()?.onBrowseInvalidDevice(code, devices)
    }

    override fun onError(code: Int, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(code, message), this, changeQuickRedirect, false, 23149).isSupported) {
            return
        }
        reference.get()?.onError(code, message)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
