package com.bytedance.ep.m_video

import com.bytedance.ep.m_video.config.VideoInfoProvider

/** The play configer under the name the small overlay window uses. */
typealias VideoPlayConfigerImpl = VideoInfoProvider
