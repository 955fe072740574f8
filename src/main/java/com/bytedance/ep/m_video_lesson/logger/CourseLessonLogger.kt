/*
 * Holds the shared tracking parameters for a video lesson screen and sends the lesson's tracking
 * events. updateCutWhilePlayExtra rebuilds currentExtra from course, lesson and purchase data.
 * updateScreenStatus then changes only the screen_status key as the player layout changes. Each
 * send method in the companion builds one named event from a map the caller passes in, then logs
 * and flushes it at once. sendEntranceShowOnce also guards its event with an ObservableValue flag.
 * fromContext finds the instance through a Context that implements CourseLessonLoggerProvider.
 */
package com.bytedance.ep.m_video_lesson.logger

import android.content.Context
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.utils.ObservableValue
import com.bytedance.ep.utils.LogHelper

class CourseLessonLogger {

    /**
     * A public, mutable map. Each call to updateCutWhilePlayExtra clears and refills it, so any
     * key written from elsewhere is lost on the next refresh.
     */
    val currentExtra = hashMapOf<String, Any>()

    /**
     * Starts as false. Its type matches the flag that sendEntranceShowOnce reads and then sets to
     * true.
     */
    val introShown = ObservableValue(false)

    fun updateCutWhilePlayExtra(courseId: Long?, lessonId: Long?, lessonName: String?, screenStatus: ScreenStatus, isOnline: Boolean, response: CourseDetailInfoResponse?) {
        // Clearing first drops the keys left by the previous lesson. Every value put in is a
        // string, and orEmpty turns null ids into "". For example, a null courseId gives course_id
        // "", and isOnline false gives video_type "download".
        currentExtra.clear()
        val extra = hashMapOf(
            "course_id" to courseId?.toString().orEmpty(),
            "course_name" to response?.course?.courseInfo?.title.orEmpty(),
            "lesson_id" to lessonId?.toString().orEmpty(),
            "lesson_name" to lessonName.orEmpty(),
            "goods_id" to response?.goodsId?.toString().orEmpty(),
            "is_bought" to if (isPurchasedActive(response)) "1" else "0",
            "cell_type" to CellType.VideoCourse.value.toString(),
            "course_type" to "video",
            "course_info" to "video",
            "video_type" to if (isOnline) "online" else "download",
            "screen_status" to screenStatus.desc
        )
        currentExtra.putAll(extra)
        // After the clear and putAll, both maps printed here hold the same entries.
        LogHelper.debug("CutWhilePlayLogger", "更新边剪边看埋点 extra $extra  当前边剪边看埋点 $currentExtra")
    }

    fun updateScreenStatus(status: ScreenStatus) {
        // Each branch writes the desc of the matching enum, so LANDSCAPE_FULLSCREEN stores
        // "landscape_full". All other keys in currentExtra stay as they were.
        when (status) {
            ScreenStatus.HALF_SCREEN -> {
                currentExtra["screen_status"] = ScreenStatus.HALF_SCREEN.desc
            }
            ScreenStatus.PORTRAIT_FULLSCREEN -> {
                currentExtra["screen_status"] = ScreenStatus.PORTRAIT_FULLSCREEN.desc
            }
            ScreenStatus.LANDSCAPE_FULLSCREEN -> {
                currentExtra["screen_status"] = ScreenStatus.LANDSCAPE_FULLSCREEN.desc
            }
        }
    }

    companion object CourseLessonLoggerHelper {
        fun fromContext(context: Context): CourseLessonLogger? {
            // The safe cast returns null when the Context does not implement
            // CourseLessonLoggerProvider.
            return (context as? CourseLessonLoggerProvider)?.courseLessonLogger
        }

        /**
         * intro 页面曝光点
         * action    learning_doing_intro_page_show
         */
        fun sendIntroPageShow(extra: Map<String, Any>) {
            LogEvent.EventBuilder.obtain("learning_doing_intro_page_show")
                .addAll(extra)
                .log()
                .flush()
        }

        /**
         * 入口按钮的点击事件上报
         * action    learning_doing_entrance_click
         */
        fun sendEntranceClick(extra: Map<String, Any>) {
            LogEvent.EventBuilder.obtain("learning_doing_entrance_click")
                .addAll(extra)
                .log()
                .flush()
        }

        /**
         * intro 页进入边剪边看的点击上报
         * action    intro_page_enter_videocut_click
         * is_vc_install    边剪边看是否安装    1/0
         */
        fun sendIntroVideoCutClick(isVcInstall: Boolean, extra: Map<String, Any>) {
            // The boolean is sent as "1" or "0" under is_vc_install, next to the caller's extra
            // entries.
            LogEvent.EventBuilder.obtain("intro_page_enter_videocut_click")
                .addAll(extra)
                .addString("is_vc_install", if (isVcInstall) "1" else "0")
                .log()
                .flush()
        }


        /**
         * 入口按钮的曝光上报，只上报一次
         * action    learning_doing_entrance_show
         */
        fun sendEntranceShowOnce(time: Long, shown: ObservableValue<Boolean>, extra: Map<String, Any>) {
            // Sends only while the flag is false, then sets it to true after flushing. A second
            // call with the same flag sends nothing.
            if (!shown.getValue()) {
                LogEvent
                    .EventBuilder
                    .obtain("learning_doing_entrance_show")
                    .addAll(extra)
                    .log()
                    .flush()
                shown.setValue(true)
            }
        }

    }

}
