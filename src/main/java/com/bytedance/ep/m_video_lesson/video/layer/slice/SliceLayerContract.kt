/*
 * Adds to i a dismissal query and the slice panel's height.
 */
package com.bytedance.ep.m_video_lesson.video.layer.slice

import com.ss.android.videoshop.api.i

interface SliceLayerContract: i {

    fun isDismissed(): Boolean

    fun getSliceHeight(): Float
}
