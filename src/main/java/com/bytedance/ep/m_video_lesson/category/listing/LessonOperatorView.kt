/*
 * Contract for a lesson header view: attach to a navigation panel host, bind the course style,
 * expose its view and set tips.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import android.view.View
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo

interface LessonOperatorView : NavigationPanelListener {
    fun attachToHost(host: NavigationPanel): View
    fun bindCourse(hasUnit: Boolean, beforeBuy: Boolean, info: CourseInfo?)
    fun asView(): View
    fun setTips(sequence: CharSequence)
}
