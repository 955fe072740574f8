/*
 * Sets two punch-card flags from a course detail response: enabled only when the response exists
 * and turns the activity entrance on, suppressed only when the course has a learn plan and the
 * study-task experiment is on.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager2
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse

fun PunchCardManager2.applyCourseDetailFlags(data: CourseDetailInfoResponse?) {
    PunchCardManager2.setFeatureEnabled(data != null && data.enableActivityEntrance)
    val hasLearnPlan = data?.course?.courseInfo?.hasLearnPlan == true
    // The experiment is only queried for courses that have a learn plan
    PunchCardManager2.setSuppressed(hasLearnPlan && DataPlatformExperiments.isStudyTaskEnabled(true))
}
