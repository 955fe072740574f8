package com.bytedance.ep.m_video

import com.bytedance.ep.m_video.config.VideoInfoProvider

/** The play configer under the name the media banner and selection holders use. */
typealias DefaultVideoPlayConfiger = VideoInfoProvider
