/*
 * Hands over the course id when a presented course's receive button is clicked.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

interface CourseReceiveCallback {
    fun doClickEventToReceiveCourse(courseId: Long)
}
