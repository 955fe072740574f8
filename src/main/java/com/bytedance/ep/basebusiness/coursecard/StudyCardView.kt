/*
 * A dismissible card that shows one course's cover, title and last-studied lesson, and logs
 * analytics for it. bindCourse fills the views and rewrites loggerMap, and updateCourse also logs
 * a show event. The close button and the card body both dismiss first and then log with that same
 * map. A tap on the card body also routes to the course detail page with the course's id and type.
 */
package com.bytedance.ep.basebusiness.coursecard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.router.j
import com.facebook.drawee.view.SimpleDraweeView
import java.io.Serializable

class StudyCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var onDismiss: (() -> Unit)? = null
    var course: CourseInfo? = null
    /**
     * Shared by every log call; before any bind it is empty, so events logged then carry no course
     * keys.
     */
    var loggerMap = hashMapOf<String, Any?>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_study_card, this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            StudyCardLogger.logStudyCardClose(loggerMap)
        }
        with(findViewById<TextView>(R.id.tv_action)) {
            background = ResourceUtils.getViewDrawable(this@StudyCardView, R.color.study_card_button_bg)
            setTextColor(Color.parseColor("#ffffff"))
        }
        findViewById<ConstraintLayout>(R.id.cl_card).setOnClickListener {
            dismiss()
            // Dismiss runs first, so onDismiss fires before these parameters are read from course.
            val paramsMap = hashMapOf<String, Any?>(
                "course_id" to course?.courseId,
                "course_type" to course?.courseType,
                "enter_from" to "homepage"
            )
            val schemaResult = j.a(context, "//detail/my_course_detail")
            paramsMap.forEach { (key, param) ->
                schemaResult.a(key, param as Serializable?)
            }
            schemaResult.a()
            StudyCardLogger.logStudyCardClick(loggerMap)
        }
    }

    fun logImpression() {
        StudyCardLogger.logStudyCardShow(loggerMap)
    }


    /**
     * When the view is already detached, the parent cast gives null and removal is skipped, but
     * onDismiss still runs on every call.
     */
    fun dismiss() {
        onDismiss?.invoke()
        (parent as? ViewGroup)?.let {
            it.removeView(this)
        }
    }

    /**
     * Use this instead of bindCourse when the new binding should also count as a show event.
     */
    fun updateCourse(newCourse: CourseInfo) {
        bindCourse(newCourse)
        logImpression()
    }

    private fun setImage(url: String?) {
        findViewById<SimpleDraweeView>(R.id.iv_course_cover).setImageURI(url)
    }

    private fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_course_title).setText(title)
    }

    private fun setProgress(lastLessonNum: Int) {
        val lastTime = "上次学到 第${lastLessonNum}节"
        findViewById<TextView>(R.id.tv_progress).setText(lastTime)
        findViewById<TextView>(R.id.tv_progress).setVisibility(View.VISIBLE)
    }

    fun bindCourse(newCourse: CourseInfo) {
        // Hidden on every bind; nothing in this class shows it again.
        findViewById<LinearLayout>(R.id.ll_extra_info).setVisibility(View.GONE)

        course = newCourse
        course?.title?.let { setTitle(it) }
        val lessonNum = course?.learningProgress?.lessonNumber
        // Null maps to 0, so a missing or zero lesson number hides the line, while 5 shows "上次学到
        // 第5节"; lessonNum is non-null inside the if.
        if ((lessonNum ?: 0) > 0) {
            setProgress(lessonNum!!)
            findViewById<TextView>(R.id.tv_progress).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_progress).setVisibility(View.GONE)
        }
        // Takes the first URL of the first cover; a null or empty list at either level gives null,
        // which is passed to setImage.
        val url = course?.squareCover?.map {
            it?.urlList?.map {
                it?.url
            }?.firstOrNull()
        }?.firstOrNull()
        setImage(url)
        loggerMap["course_id"] = course?.courseIdStr
        loggerMap["course_name"] = course?.title
        loggerMap["course_info"] = course?.getCourseTypeName()
        loggerMap["teacher_id"] = course?.mainTeacher?.uidStr
        loggerMap["teacher_name"] = course?.mainTeacher?.name
        // These last keys are fixed values and are not read from the course.
        loggerMap["is_resume"] = 0
        loggerMap["event_page"] = "home_tab"
        loggerMap["show_source"] = "start"
        loggerMap["lesson_id"] = course?.learningProgress?.lastStudyVideoLessonIdStr ?: ""
    }

}
