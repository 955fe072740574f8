/*
 * Lets a listing ask for the next page of lessons in a given ListDirection.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection

interface LessonPageLoader {
    fun pageLoadLessons(listDirection: ListDirection)
}
