/*
 * Renders one watch-history row for a lesson and opens that lesson's course detail when the row is
 * tapped. bind reads the LessonInfo from the CellItem, picks the audio or video cover by course
 * type, and fills in the titles, progress and duration. It then installs a click listener that
 * calls openDetail. openDetail builds the route parameters and chooses between Router and
 * RouterUtils.openSchema, with isVideoNativeEnabled as the switch. Every method first passes its
 * arguments to PatchProxy.proxy and returns that result instead when it reports isSupported.
 */
package com.bytedance.ep.m_mine.viewholder

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.Router
import com.bytedance.services.apm.api.EnsureManager
import com.facebook.drawee.view.SimpleDraweeView
import java.io.Serializable

class LessonHistoryViewHolder(
    override val containerView: View
) : BaseItemViewHolder<CellItem>(containerView) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reads the video_native_enable flag from main_settings, and falls back to true both when the
     * setting is absent and when SettingsFacade has no instance.
     */
    private fun isVideoNativeEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 14810)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return SettingsFacade.getInstance()?.getSettingOrDefault("video_native_enable", true, "main_settings") ?: true
    }

    // Formats a duration in seconds as [hh:]mm:ss
    private fun formatDuration(sec: Long): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(sec), this, patchRedirect, false, 14813)
        if (result.isSupported) {
            return result.result as String
        }
        // Example: 3725 gives s = 5, minute = 62, m = 2 and h = 1, so the result is 01:02:05; 125
        // gives 02:05 with no hour part because h is 0.
        val s = sec % 60
        var minute = sec / 60
        val m = minute % 60
        val h = minute / 60

        return StringBuilder().apply {
            // Hours are written only when they are non-zero, and one-digit hours get a leading
            // zero; values of 24 or more go to EnsureManager.ensureNotReachHere instead of being
            // appended.
            if (h > 0) {
                if (h < 10) {
                    append("0$h:")
                } else if (h < 24) {
                    append("$h:")
                } else {
                    EnsureManager.ensureNotReachHere("课程时长太大")
                }
            }
            append(if (m < 10) "0$m:" else "$m:")
            append(if (s < 10) "0$s" else "$s")
        }.toString()
    }

    override fun bind(item: CellItem) {
        if (PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 14814).isSupported) {
            return
        }
        super.bind(item)
        // Nothing is bound when the cell carries no lessonInfo.
        item.cell.lessonInfo?.let { info ->
            with(itemView) {
                val cover = info.video?.coverImage?.urlList?.firstOrNull()?.url
                // Audio courses show a fixed local cover and a fixed blur background. All other
                // courses show the video cover and its blurred variant, each taken from the first
                // URL of its list, which is null when the list is empty.
                if (info.courseType == CourseType.AudioCourse.value){
                    findViewById<SimpleDraweeView>(ResourceIds.Ids.audioCoverView).visibility = View.VISIBLE
                    findViewById<SimpleDraweeView>(ResourceIds.Ids.videoCoverView).visibility = View.GONE
                    findViewById<SimpleDraweeView>(ResourceIds.Ids.audioCoverView).setActualImageResource(ResourceIds.DrawableRes.ic_audio_cover)
                    findViewById<SimpleDraweeView>(ResourceIds.Ids.coverBlurView).setImageDrawable(ResourceUtils.getDrawable(ResourceIds.DrawableRes.bg_audio_cover))
                }else{
                    findViewById<SimpleDraweeView>(ResourceIds.Ids.audioCoverView).visibility = View.GONE
                    findViewById<SimpleDraweeView>(ResourceIds.Ids.videoCoverView).visibility = View.VISIBLE
                    findViewById<SimpleDraweeView>(ResourceIds.Ids.videoCoverView).setImageURI(cover)
                    findViewById<SimpleDraweeView>(ResourceIds.Ids.coverBlurView).setImageURI(info.video?.coverImageBlur?.urlList?.firstOrNull()?.url)
                }
                findViewById<TextView>(ResourceIds.Ids.courseTitleView).text = info.courseTitle ?: ""
                findViewById<TextView>(ResourceIds.Ids.lessonTitleView).text = info.title ?: ""

                // Progress and duration are shown only for a known, non-zero duration
                info.video?.duration?.takeIf { it != 0.0 }?.let { duration ->
                    val percent = ((info.history?.lastPlayTime ?: 0L) / duration * 100)
                    // lastPlayTime, or 0 when there is no history, is divided by the Double
                    // duration, so the percentage stays fractional until toInt truncates it: 30
                    // over 120.0 gives 25.0, shown as 25.
                    findViewById<ProgressBar>(ResourceIds.Ids.progressBar).progress = percent.toInt()
                    // The Double duration is truncated to a Long before formatting.
                    findViewById<TextView>(ResourceIds.Ids.durationView).text = formatDuration(duration.toLong())
                }

                // Each bind replaces the previous listener, and DebouncedClickListener forwards
                // accepted taps to onValidClick.
                itemView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onValidClick(v: View) {
                        openDetail(
                            context = itemView.context,
                            lesson = info,
                            params = mapOf("event_page" to "me", "enter_from" to "me",
                                "source" to "me", "source_tab" to "me",
                                "source_position" to "watch_history",
                                "source_scene" to "watch_history",
                                "source_position" to "recent_learn",
                            ),
                            extra = hashMapOf("jump_from_mine" to true)
                        )
                    }
                })
            }
        }
    }

    /**
     * params are merged into the logging map, while extra is applied only on the Router path.
     */
    fun openDetail(
        context: Context,
        lesson: LessonInfo,
        params: Map<String, Any>,
        extra: Map<String, Boolean>?
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, lesson, params, extra), this, patchRedirect, false, 14811).isSupported) {
            return
        }
        val teacherId = lesson.teacherId
        val courseName: String = lesson.courseTitle ?: ""
        val courseId: String = lesson.courseId.toString()
        val courseType: String = lesson.courseType.toString()
        val isVideoCourse = LessonInfoUtils.isVideoCourse(lesson)
        // The logging map starts with teacher and course name, and putAll lets params overwrite
        // those keys if it repeats them.
        val extraKey = hashMapOf<String, Any>("teacher_id" to teacherId, "course_name" to courseName)
        extraKey.putAll(params)
        // Both routes share these base parameters, and the logging map travels nested under
        // loggerExtraKey.
        val schemaParams = hashMapOf<String, Any>(
            "course_id" to courseId,
            "teacher_id" to teacherId,
            "course_type" to courseType,
            "loggerExtraKey" to extraKey
        )

        // Video courses also anchor the detail page on this lesson and pass full-screen and
        // orientation hints, the orientation coming from LessonInfoUtils.isLandscape.
        if (isVideoCourse) {
            schemaParams["from_homepage"] = true
            schemaParams["full_screen_only"] = 1
            schemaParams["anchor_lesson_id"] = lesson.lessonIdStr ?: ""
            schemaParams["is_wide_video"] = LessonInfoUtils.isLandscape(lesson)
        }

        // The Router path needs both the setting and a video course; any other case uses
        // openSchema with the same schemaParams but without extra.
        if (isVideoNativeEnabled() && isVideoCourse) {
            val routerBuilder = Router.action(context, "//detail/my_course_detail")
            for (entry in schemaParams) {
                // Each value is cast to Serializable for withParam, so every value put into
                // schemaParams must implement it or the cast throws.
                routerBuilder.withParam(entry.key, entry.value as Serializable)
            }

            if (extra != null && extra.isNotEmpty()) {
                for ((key, value) in extra) {
                    routerBuilder.withParam(key, value)
                }
            }
            routerBuilder.go()
        } else {
            RouterUtils.openSchema(context, "detail/my_course_detail", schemaParams)
        }
    }
}
