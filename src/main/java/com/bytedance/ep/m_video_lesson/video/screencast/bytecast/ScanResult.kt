/*
 * Pairs a scan status with the devices found; defaults are IDLE and empty.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.zaltatro.cast.common.source.ServiceInfo

data class ScanResult(
    val status: ScanStatus = ScanStatus.IDLE,
    val devices: List<ServiceInfo> = emptyList()
)
