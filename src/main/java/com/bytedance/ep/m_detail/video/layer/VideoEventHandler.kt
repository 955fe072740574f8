package com.bytedance.ep.m_detail.video.layer

import com.bytedance.ep.m_detail.video.VideoCode
import com.bytedance.ep.m_video.entity.addLayerIfAbsent
import com.ss.android.videoshop.context.VideoContext

class VideoEventHandler(private val videoContext: VideoContext) : com.ss.android.videoshop.e.a.e {
    override fun onNotifyEvent(event: com.ss.android.videoshop.c.g?): Boolean {
        when (event?.g()) {
            100 -> {
                event.addLayerIfAbsent(videoContext, VideoCode.thirdCode, predicate = {
                    LottieLoadingLayer()
                })
                event.addLayerIfAbsent(videoContext, VideoCode.FIRST_CODE, predicate = {
                    CoverLayer()
                })
            }
            104 -> {
                event.addLayerIfAbsent(videoContext, VideoCode.SECOND_CODE, predicate = {
                    ProgressLayer()
                })
                event.addLayerIfAbsent(videoContext, VideoCode.fourthCode, predicate = {
                    PauseGestureLayer()
                })
            }
            116, 113 -> {
                event.addLayerIfAbsent(videoContext, VideoCode.fifthCode, predicate = {
                    NetworkErrorLayer()
                })
            }
        }
        return true
    }
}
