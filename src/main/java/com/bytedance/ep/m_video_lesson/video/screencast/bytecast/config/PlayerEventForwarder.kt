/*
 * Forwards every DurationCounterHost callback, from app foreground and background through
 * playback, position, seek, volume and drama events, to the host given at construction, reached
 * through SoftHolder's reference. Each method first asks PatchProxy.proxy with its own id and
 * returns early when the result is supported; otherwise it passes the arguments through untouched
 * and does nothing when reference.get() yields null. Because it implements the same interface it
 * wraps, it can stand in wherever a DurationCounterHost is expected.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.bean.DramaBean
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.ep.cache.SoftHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The wrapped host goes straight to SoftHolder; this class keeps no state of its own beyond that
 * holder.
 */
class PlayerEventForwarder(logger: DurationCounterHost) : SoftHolder<DurationCounterHost>(logger), DurationCounterHost {
    override fun onAppBackground() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23174).isSupported) {
            return
        }
        // Whenever reference.get() yields null the event is silently dropped, with nothing thrown
        // to the caller.
        reference.get()?.onAppBackground()
    }

    override fun onAppForeground() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23177).isSupported) {
            return
        }
        reference.get()?.onAppForeground()
    }

    override fun onCompletion() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23183).isSupported) {
            return
        }
        reference.get()?.onCompletion()
    }

    override fun onDramaId(info: ServiceInfo?, dramaId: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(info, dramaId), this, changeQuickRedirect, false, 23176).isSupported) {
            return
        }
        reference.get()?.onDramaId(info, dramaId)
    }

    override fun onDramaList(info: ServiceInfo?, beans: Array<DramaBean>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(info, beans), this, changeQuickRedirect, false, 23172).isSupported) {
            return
        }
        reference.get()?.onDramaList(info, beans)
    }

    override fun onError(what: Int, extra: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(what, extra), this, changeQuickRedirect, false, 23171).isSupported) {
            return
        }
        reference.get()?.onError(what, extra)
    }

    override fun onInfo(what: Int, extra: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(what, extra), this, changeQuickRedirect, false, 23178).isSupported) {
            return
        }
        reference.get()?.onInfo(what, extra)
    }

    override fun onLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23173).isSupported) {
            return
        }
        reference.get()?.onLoading()
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23179).isSupported) {
            return
        }
        reference.get()?.onPause()
    }

    override fun onPositionUpdate(duration: Long, position: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(duration, position), this, changeQuickRedirect, false, 23175).isSupported) {
            return
        }
        // duration and position are relayed as received, including negative values; any filtering
        // is left to the target.
        reference.get()?.onPositionUpdate(duration, position)
    }

    override fun onSeekComplete(position: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 23180).isSupported) {
            return
        }
        reference.get()?.onSeekComplete(position)
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23170).isSupported) {
            return
        }
        reference.get()?.onStart()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23167).isSupported) {
            return
        }
        reference.get()?.onStop()
    }

    override fun onVolumeChanged(volume: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(volume), this, changeQuickRedirect, false, 23182).isSupported) {
            return
        }
        // Volume changes are relayed even though PlaybackTracker's override ignores them.
        reference.get()?.onVolumeChanged(volume)
    }

    /**
     * The field every override hands to PatchProxy.proxy alongside its id.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
