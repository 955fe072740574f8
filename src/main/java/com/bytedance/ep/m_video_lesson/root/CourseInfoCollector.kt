/*
 * Reacts to each course state that the category emits by storing and reporting the course detail
 * on VideoLessonActivity. Outside offline mode it also opens a lesson, the anchor lesson when one
 * matches and otherwise the first lesson. It then rebuilds the punch-card manager and refreshes
 * the course cell, material tip, learn plan and survey card. All results are written straight into
 * the activity's fields.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.m_video_lesson.category.model.state.VideoCourseState
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardPopupManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.flow.FlowCollector

internal class CourseInfoCollector(private val activity: VideoLessonActivity): FlowCollector<VideoCourseState> {

    override suspend fun emit(value: VideoCourseState) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 20704).isSupported) {
            return
        }

        // States for another course id are dropped before any field is touched, so they never
        // overwrite this activity's detail.
        if (value.courseId != activity.courseId) {
            return
        }
        val courseDetail = value.courseDetail
        activity.courseDetail = courseDetail
        activity.reportCourseDetail()
        // In offline mode the method stops after storing and reporting the detail: no lesson is
        // switched and none of the later steps run.
        if (!activity.isOfflineMode) {
            val lessonState =activity.category.getLessonState()
            var inited = false
            // A null or blank anchor skips the lookup and leaves inited false, so the fallback
            // below runs.
            if (!lessonState.anchorLessonId.isNullOrBlank()) {
                // Only LessonInfo cells with a non-null lessonInfo are kept, then the first whose
                // lessonIdStr equals the anchor is opened. For example, an anchor of "42" with a
                // matching cell opens that lesson and sets inited to true.
                lessonState.allLessons?.mapNotNull {
                    if (it.cellType == CellType.LessonInfo.value && it.lessonInfo != null) {
                        it.lessonInfo
                    }else {
                        null
                    }
                }?.firstOrNull { it.lessonIdStr == lessonState.anchorLessonId }?.let {
                    activity.switchToLesson(it, true, false, false, null)
                    inited = true
                }
            }
            if (!inited) {
                // Fall back to the first playable lesson when no anchor lesson could be opened
                val currentState = activity.category.getLessonState()
                // The lesson state is read again here, and the first lesson is opened when it has
                // no anchor, no lessons, or an anchor that names a missing lesson.
                if (currentState.anchorLessonId.isNullOrBlank() || currentState.allLessons.isEmpty() ||
                    currentState.allLessons.none { it.cellType == CellType.LessonInfo.value && it.lessonInfo?.lessonIdStr == currentState.anchorLessonId }) {
                    // The first LessonInfo cell with a lessonInfo is taken from the earlier
                    // lessonState snapshot. If there is none, switchToLesson is still called, with
                    // null.
                    val lessonInfo = lessonState.allLessons.firstOrNull { it.cellType == CellType.LessonInfo.value && it.lessonInfo != null }?.lessonInfo
                    activity.switchToLesson(lessonInfo, true, false, false, null)
                }
            }
            // A new PunchCardPopupManager is built on each matching emission and replaces the previous
            // one.
            activity.punchCardManager = PunchCardPopupManager(activity, courseDetail)
            // Listener registration happens on the manager that was just stored, right after it is
            // built.
            activity.punchCardManager?.registerListener()
            activity.reportPunchCard()
            activity.refreshCourseCell()
            // The update time is multiplied by 1000, so 5 becomes 5000. A null anywhere in the
            // chain passes null instead.
            activity.materialHelper.updateShowMaterialTip(courseDetail?.course?.courseInfo?.courseId, courseDetail?.course?.courseInfo?.newestMaterialUpdateTime?.times(1000L))
            // The detail is read again from the flow's current value here, not taken from the
            // emitted one.
            activity.study.fetchLearnPlan(activity.category.observeCourseState().value.courseDetail)
            activity.survey.loadSurveyCard(activity.courseId)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
