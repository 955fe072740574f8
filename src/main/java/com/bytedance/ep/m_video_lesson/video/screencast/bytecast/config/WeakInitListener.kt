/*
 * Holds an IInitListener through a SoftHolder and forwards success or failure only while
 * reference.get() still returns it. Once it is cleared, callbacks are silently dropped.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.config.IInitListener
import com.bytedance.ep.cache.SoftHolder

class WeakInitListener(listener: IInitListener) : SoftHolder<IInitListener>(listener), IInitListener {
    override fun onSuccess() {
        reference.get()?.onSuccess()
    }

    override fun onFail(code: Int, message: String?, exception: java.lang.Exception?) {
        reference.get()?.onFail(code, message, exception)
    }
}
