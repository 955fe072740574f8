/*
 * Forwards two lifecycle callbacks to the base listener only for videos whose owner string is
 * "ep_home_video", and drops them for every other VideoContext. The string is read from the
 * context's J() result through u().q().q(); a null at any step means the callback is not
 * forwarded.
 */
package com.bytedance.ep.m_home.common.video

import androidx.lifecycle.LifecycleOwner
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.api.stub.c_2
import com.ss.android.videoshop.context.VideoContext

class FeedVideoLifecycleListener : c_2() {
    private fun isHomeVideo(listener: o?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 12154)
        if (result.isSupported) {
            return result.result as Boolean
        }
        var owner: String? = if (listener == null) null else listener.u()?.q()?.q()
        return owner == "ep_home_video"
    }

    /**
     * Both b and c use the same gate: PatchProxy may take over the call, and otherwise a non-home
     * video returns before super runs.
     */
    override fun b(owner: LifecycleOwner?, listener: VideoContext?) {
        if (PatchProxy.proxy(arrayOf<Any?>(owner, listener), this, changeQuickRedirect, false, 12153).isSupported) {
            return
        }
        if (!isHomeVideo(listener?.J())) {
            return
        }
        super.b(owner, listener)
    }

    override fun c(owner: LifecycleOwner?, listener: VideoContext?) {
        if (PatchProxy.proxy(arrayOf<Any?>(owner, listener), this, changeQuickRedirect, false, 12155).isSupported) {
            return
        }
        if (!isHomeVideo(listener?.J())) {
            return
        }
        super.c(owner, listener)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
