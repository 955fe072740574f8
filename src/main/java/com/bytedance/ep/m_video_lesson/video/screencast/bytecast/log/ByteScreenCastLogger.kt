/*
 * Writes screen-cast log messages at five levels through LogHelper under one fixed tag. Each
 * method first asks PatchProxy.proxy and returns early, logging nothing, when the result is
 * supported.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log

import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object ByteScreenCastLogger {
    /**
     * Every method here logs under this tag.
     */
    private const val TAG = "ByteScreenCast"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun verbose(msg: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 23248).isSupported) {
            return
        }
        LogHelper.verbose(TAG, msg)
    }

    fun debug(msg: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 23245).isSupported) {
            return
        }
        LogHelper.debug(TAG, msg)
    }

    fun info(msg: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 23246).isSupported) {
            return
        }
        LogHelper.info(TAG, msg)
    }

    fun warn(msg: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 23243).isSupported) {
            return
        }
        LogHelper.warn(TAG, msg)
    }

    fun error(msg: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 23247).isSupported) {
            return
        }
        LogHelper.error(TAG, msg)
    }

    /**
     * Only this overload passes a Throwable on; the one-argument error logs the message alone.
     */
    fun error(msg: String, throwable: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg, throwable), this, changeQuickRedirect, false, 23244).isSupported) {
            return
        }
        LogHelper.errorWithThrowable(TAG, msg, throwable)
    }
}
