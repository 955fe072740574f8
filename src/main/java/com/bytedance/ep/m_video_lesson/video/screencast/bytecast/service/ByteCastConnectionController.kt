/*
 * Contract for supplying a context and for binding or unbinding the cast service.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.service

import android.content.Context

interface ByteCastConnectionController {
    val context: Context?
    fun bindService()
    fun unbindService()
}
