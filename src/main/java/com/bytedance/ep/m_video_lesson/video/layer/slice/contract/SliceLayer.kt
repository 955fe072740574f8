package com.bytedance.ep.m_video_lesson.video.layer.slice.contract

import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper

/**
 * Where the slice list's rows report a tap: the slice panel, registered in the list's
 * dependencies.
 */
interface SliceLayer {
    fun onSliceClick(slice: VideoSliceWrapper, index: Int)
}
