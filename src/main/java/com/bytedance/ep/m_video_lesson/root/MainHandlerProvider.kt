/*
 * Supplies a Handler on the main looper through a () -> Handler function object. Each call builds
 * a new Handler, unless the proxy reports support, in which case the proxy's result is returned.
 */
package com.bytedance.ep.m_video_lesson.root

import android.os.Handler
import android.os.Looper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object MainHandlerProvider: () -> Handler {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): Handler {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20703)
        if (result.isSupported) {
            return result.result as Handler
        }

        return Handler(Looper.getMainLooper())
    }
}
