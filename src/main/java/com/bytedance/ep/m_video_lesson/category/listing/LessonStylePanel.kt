package com.bytedance.ep.m_video_lesson.category.listing

import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo

interface LessonStylePanel : LessonOperatorView {

    fun setPanelShown(shown: Boolean, orientation: ScreenOrientation)
    var styleRecord: RecordCourseInfo

    fun updateStyleRecord(
        hasUnit: Boolean,
        beforeBuy: Boolean,
        courseInfo: CourseInfo?
    ) {
        // Wraps the three values into one RecordCourseInfo so implementations get a single record,
        // and courseInfo may be null.
        styleRecord = RecordCourseInfo(hasUnit, beforeBuy, courseInfo)
    }

    /**
     * Hide and show both route through setPanelShown, so an implementation handles visibility in
     * one place: this panel hides while the navigation panel is shown (both headers' setPanelShown
     * takes whether the navigation panel is shown), and shows again when it closes.
     */
    fun hidePanel(orientation: ScreenOrientation) {
        setPanelShown(true, orientation)
    }

    fun showPanel(orientation: ScreenOrientation) {
        setPanelShown(false, orientation)
    }

    data class RecordCourseInfo(
        val hasUnit: Boolean,
        val beforeBuy: Boolean,
        val courseInfo: CourseInfo?
    )
}
