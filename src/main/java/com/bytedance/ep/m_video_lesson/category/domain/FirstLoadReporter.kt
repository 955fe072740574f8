/*
 * Configures a quality event for the first-load scene and tags it with the request intent's course
 * ID; because it is a Function1, it can be passed wherever a builder-configuring lambda is
 * expected.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonRequestIntent
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import kotlin.jvm.functions.Function1

class FirstLoadReporter internal constructor(
    private val intent: ILessonRequestIntent
) : Function1<QualityEventBuilder, Unit> {
    override fun invoke(reportStart: QualityEventBuilder) {
        reportStart.setScene("首次加载")
        reportStart.addExtras(mapOf("extra_course_id" to intent.courseId.toString()))
    }
}
