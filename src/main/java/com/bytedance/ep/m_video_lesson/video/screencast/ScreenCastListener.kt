/*
 * Link between device rows and their host: a selection query and a click callback.
 */
package com.bytedance.ep.m_video_lesson.video.screencast

import com.zaltatro.cast.common.source.ServiceInfo

interface ScreenCastListener {
    suspend fun querySelectedDevice(): ServiceInfo?
    fun onDeviceItemClickV2(device: ServiceInfo)
}
