/*
 * Creates a fresh CastProxy per call; CastProxyHelper passes it to lazy.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.zaltatro.cast.proxy.CastProxy

internal object CastProxyFactory : () -> CastProxy {
    override fun invoke(): CastProxy {
        return CastProxy()
    }
}
