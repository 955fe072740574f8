/*
 * Forwards a lesson switch to the activity's category view model as an update-lesson-list intent.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateLessonListUiIntent
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

suspend fun VideoLessonActivity.updateLessonListUi(
    fromPage: PageType, activity: VideoLessonActivity,
    preventLesson: LessonInfo, lessonInfo: LessonInfo,
) {
    // Only the anchor category page counts as coming from the class detail page; every other page
    // gives false.
    var isFromClassDetailPage = fromPage == PageType.AnchorCategoryPage
    var viewModel = activity.categoryViewModel
    viewModel.handleIntent(
        UpdateLessonListUiIntent(preventLesson, lessonInfo, isFromClassDetailPage)
    )
}
