/*
 * Adds layers in response to events, each keyed by a VideoCode. Code 100 adds the loading and
 * cover layers, and code 104 adds the progress bar and PauseGestureLayer. Code 116 or 113 adds the
 * network error layer.
 */
package com.bytedance.ep.m_detail.video.layer

import com.bytedance.ep.m_detail.video.VideoCode
import com.bytedance.ep.m_video.entity.addLayerIfAbsent
import com.ss.android.videoshop.context.VideoContext

class VideoEventHandler(private val videoContext: VideoContext) : com.ss.android.videoshop.e.a.e {
    override fun onNotifyEvent(event: com.ss.android.videoshop.event.g?): Boolean {
        when (event?.g()) {
            100 -> {
                // The initLayer lambdas build a layer only when addLayerIfAbsent invokes them.
                event.addLayerIfAbsent(videoContext, VideoCode.thirdCode, initLayer = {
                    DetailLoadingLayer()
                })
                event.addLayerIfAbsent(videoContext, VideoCode.FIRST_CODE, initLayer = {
                    CoverLayer()
                })
            }
            104 -> {
                event.addLayerIfAbsent(videoContext, VideoCode.SECOND_CODE, initLayer = {
                    DetailProgressbarLayer()
                })
                event.addLayerIfAbsent(videoContext, VideoCode.fourthCode, initLayer = {
                    PauseGestureLayer()
                })
            }
            116, 113 -> {
                event.addLayerIfAbsent(videoContext, VideoCode.fifthCode, initLayer = {
                    NetworkErrorLayer()
                })
            }
        }
        // Returns true for every event, including null and unmatched codes.
        return true
    }
}
