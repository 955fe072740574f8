/*
 * Marker type for the layer's playback listener; it adds no members.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.volume

import com.ss.android.videoshop.api.PlaybackListener

interface VolumeGestureListener : PlaybackListener {
}
