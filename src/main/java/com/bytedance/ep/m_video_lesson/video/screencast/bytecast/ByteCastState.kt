package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.zaltatro.cast.common.source.ServiceInfo

/**
 * Screen-cast state: the host's scan info, the selected device and the latest scan result.
 */
data class ByteCastState(
    val scanInfo: ByteCastHost.ScanInfo? = null,
    val device: ServiceInfo? = null,
    val scanResult: ScanResult = ScanResult()
)
