/*
 * Decides which punch-card popup to show for a purchased video course, and listens for
 * play-history reports to show a success tip. registerListener and unregisterListener are meant to
 * be paired around the same reportCallback instance. showPunchCardPopup hands two actions to
 * tryShowPopup, which checks the course and runs at most one of them: the remind dialog first,
 * otherwise the continue-study dialog. Each action pauses playback through the optional
 * pauseAction, shows its dialog and reports the popup through PunchCardManager2.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_video_lesson.history.PlayHistoryReporter
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import com.bytedance.ep.m_video_lesson.video.layer.event.TipsEvent
import com.bytedance.ep.rpc_idl.assist.isVideoCourse
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apihistory.ReportPlayHistoryResponse
import com.ss.android.videoshop.context.VideoContext

/**
 * 打卡弹窗管理器
 */
class PunchCardPopupManager(
    val context: FragmentActivity,
    val courseDetail: CourseDetailInfoResponse?
) {

    /**
     * Kept as a single instance so the same object reaches both addListener and removeListener.
     */
    private val reportCallback: (ApiResponse<ReportPlayHistoryResponse>?) -> Unit = { apiResponse ->
        val dailyReportIndexBo = apiResponse?.data?.punchCardDetail
        if (PunchCardManager2.shouldShowSuccessToast(dailyReportIndexBo) && !context.isFinishing) {
            PunchCardManager2.recordSuccessShown(dailyReportIndexBo)
            PunchCardReporter.trackAttendPopupShow("attend_succeed")
            // The congratulation text goes out as a TipsEvent on the activity's video context.
            VideoContext.a(context).a(
                TipsEvent(
                    PunchCardManager2.buildCongratulationText(
                        context, courseDetail?.activityEntrance
                    ) { VideoContext.a(context).K() }
                )
            )
        }
    }

    /**
     * 注册播放历史上报回调
     */
    fun registerListener() {
        PlayHistoryReporter.addListener(reportCallback)
    }

    /**
     * 注销播放历史上报回调
     */
    fun unregisterListener() {
        PlayHistoryReporter.removeListener(reportCallback)
    }

    /**
     * 检测打卡弹窗弹出条件，如果符合要求，则弹出打卡弹窗
     * @param recommendAction 提醒弹窗的回调
     * @param incompleteAction 继续学习弹窗的回调
     * @return Boolean 是否触发了打卡弹窗
     */
    private fun tryShowPopup(recommendAction: () -> Unit, incompleteAction: () -> Unit): Boolean {
        // Checks run in order and the first failed one returns false, so without course detail
        // nothing shows.
        courseDetail ?: return false
        // 未购买或已过期，不弹窗
        if (!isPurchasedActive(courseDetail)) return false
        // 课程课时数为0，不弹窗
        if ((courseDetail.course?.courseInfo?.lessonNum ?: 0L) <= 0L) return false
        // 不是视频课，不弹窗
        if (!courseDetail.isVideoCourse()) return false
        // 推荐打卡弹窗次数未到阈值
        if (courseDetail.punchCardRecommendPopUpTimes < MAX_RECOMMEND_TIMES &&
            PunchCardManager2.shouldShowRemind()
        ) {
            recommendAction.invoke()
            return true
        }
        // 未完成打卡弹窗次数未到阈值，且未完成打卡
        if (courseDetail.punchCardIncompletePopUpTimes < MAX_INCOMPLETE_TIMES &&
            PunchCardManager2.shouldShowContinueStudy() &&
            !PunchCardController.isCardComplete()
        ) {
            incompleteAction.invoke()
            return true
        }
        return false
    }

    /**
     * 显示打卡弹窗
     * @return 是否触发了弹窗，如果触发则返回true，否则返回false
     */
    fun showPunchCardPopup(
        isFullScreen: Boolean,
        isHalf: Boolean,
        progress: Float,
        pauseAction: (() -> Unit)?,
        callback: (Boolean) -> Unit,
        exitCallBack: () -> Unit
    ) = tryShowPopup({
        PunchCardRemindDialog().let {
            // Lays the dialog out behind the status and navigation bars and hides both in sticky
            // immersive mode.
            it.windowFlag = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
            // The course's daily watch time is multiplied by 1000, e.g. 90 becomes 90000.
            val useTime = (courseDetail?.dailyWatchTime ?: 0) * 1000L
            // The same source constant is passed for both source arguments.
            val url = PunchCardManager2.buildUrlWithSource(
                courseDetail?.activityEntrance, SOURCE_COURSE_STUDY_POPUP, SOURCE_COURSE_STUDY_POPUP
            )
            // Playback is paused just before the dialog shows, in both branches.
            pauseAction?.invoke()
            // Full screen uses the horizontal layout and any other state uses the vertical one.
            it.showDialog(context, useTime, url, if (isFullScreen) PunchCardRemindDialog.HORIZONTAL else PunchCardRemindDialog.VERTICAL, callback)
        }
        // The remind popup is reported after showDialog has been called.
        PunchCardManager2.reportPopUpShown()
    }, {

        PunchCardContinueStudyDialog().let {
            it.setGoOnCallBack(callback)
            it.setExitCallBack(exitCallBack)
            // Hands the current playback progress to the dialog.
            it.currentProgressIfHalf(progress)
            pauseAction?.invoke()
            it.show(context.supportFragmentManager, "punch_card_continue_study", isFullScreen, isHalf)
        }
        //未完成打卡
        PunchCardManager2.reportIncompletePopUp()
    })

    companion object {
        // Comparisons are strict, so a popup is allowed only while its count is 0, 1 or 2.
        private const val MAX_RECOMMEND_TIMES = 3
        private const val MAX_INCOMPLETE_TIMES = 3
        private const val SOURCE_COURSE_STUDY_POPUP = "course_study_popup"
    }
}
