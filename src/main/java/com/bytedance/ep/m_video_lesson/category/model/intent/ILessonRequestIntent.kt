/*
 * Describes a paged lesson-list request that yields a GetCourseLessonsResponse and also counts as
 * an ILessonIntent. Implementers supply the course id, the cursor, the list direction, an anchor
 * type and whether this is the initial request.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.basebusiness.mvi.IRequestIntent
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection

interface ILessonRequestIntent : IRequestIntent<GetCourseLessonsResponse>, ILessonIntent {
    val direction: ListDirection
    val isInitRequest: Boolean

    val courseId: Long
    val cursor: Cursor
    val anchorType: Int
}
