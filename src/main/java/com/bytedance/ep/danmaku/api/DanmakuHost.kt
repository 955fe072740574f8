/*
 * Contract the danmaku code calls into for playback position, user and feature checks, login with
 * a completion callback, and logging.
 */
package com.bytedance.ep.danmaku.api

import android.content.Context

interface DanmakuHost {
    fun getPlaybackPosition(): Long
    fun isLoggedIn(): Boolean
    fun isVipUser(): Boolean
    fun isCommentEnabled(): Boolean
    fun isReportEnabled(): Boolean
    fun openLogin(context: Context, extras: Map<String, String>?=null, onComplete: () -> Unit)
    fun reportALog(message: String, text: String, error: Boolean = false)
}
