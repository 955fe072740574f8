/*
 * A tab entry for a special issue: its title, optional more-text and background image, plus
 * mutable check state, position and course data. Every field has a default, so an entry can be
 * built with no arguments.
 */
package com.bytedance.ep.m_video_lesson.model

import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import java.io.Serializable

data class SpecialTitleItem(
    var specialIssueIdentity: Int = 1,
    val tabId: Long = 0,
    val tabTitle: String = "",
    val hasMoreText: String? = "",
    val bgImage: Image? = null,
    var isChecked: Boolean = false,
    var titlePos: Int = 0,
    var courseId: Long = 0,
    var courseDetail: CourseDetailInfoResponse? = null
) : Serializable
