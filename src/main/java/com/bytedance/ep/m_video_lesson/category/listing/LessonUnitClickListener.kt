/*
 * Receives a tapped lesson unit together with the screen orientation it was tapped in.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit

interface LessonUnitClickListener {
    fun onClick(lessonUnit: LessonUnit, orientation: ScreenOrientation)
}
