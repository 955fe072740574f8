/*
 * Describes a serializable marker point on a video timeline, holding a mutable list of mark
 * wrappers together with its time, type and whether it is a base user's mark.
 */
package com.bytedance.ep.m_video_lesson.video.mark

import com.bytedance.ep.m_video_lesson.videomark.VideoLessonMarkWrapper
import java.io.Serializable

data class Mark(
    val markTime: Int,   //标记点时间
    val totalLength: Int = 0,   // 总长度
    val baseUserMark: Boolean = false,  //是否是基础用户的标记
    var markType: Int = -1,  //标记的类型
    val markWrapperList: MutableList<VideoLessonMarkWrapper> = ArrayList() //标记的内容
) : Serializable {
    /**
     * Takes the time and type from the single wrapper and starts the list with that wrapper alone.
     */
    constructor (
        markWrapper: VideoLessonMarkWrapper,
        totalLength: Int,
        baseUserMark: Boolean
    ) : this(
        markWrapper.videoMarkTime(),
        totalLength,
        baseUserMark,
        markWrapper.videoMarkType(),
        mutableListOf(markWrapper)
    )
}
