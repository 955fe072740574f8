/*
 * Used as the history-report callback; each call sends the category view model updates built from
 * the activity's current lesson, not from the lesson argument.
 */
package com.bytedance.ep.m_video_lesson.root

import androidx.lifecycle.u
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateLessonListUiIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateLessonMaxPlayProgressIntent
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

/**
 * 上报历史回调监听函数
 */
internal class VideoHistoryReportListener(private val activity: VideoLessonActivity) :
    (LessonInfo) -> Unit {

    override fun invoke(lesson: LessonInfo) {
        u.a(activity).c {
            // The max-progress update is skipped when there is no current lesson, but the list UI
            // update is sent either way, possibly with null.
            activity.getCurrentLesson()?.let {
                activity.getCategoryViewModelOf().dispatch(
                    UpdateLessonMaxPlayProgressIntent(lesson = it)
                )
            }
            activity.getCategoryViewModelOf().dispatch(
                UpdateLessonListUiIntent(null, activity.getCurrentLesson())
            )
        }
    }
}
