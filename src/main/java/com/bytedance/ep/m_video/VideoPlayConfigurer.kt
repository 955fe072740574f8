package com.bytedance.ep.m_video

import com.bytedance.ep.m_video.config.VideoInfoProvider

/** The play configer under the name the study tab's lesson video uses. */
typealias VideoPlayConfigurer = VideoInfoProvider
