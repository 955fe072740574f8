/*
 * Displays a dismissible course card: init inflates the layout and attaches click listeners to the
 * cover, the container, the close button and the detail text, each routed to a companion extension
 * handler. bindCourse fills the title, progress and cover from a CourseInfo and refreshes
 * loggerMap. The show, close and click logs all read loggerMap, so a course should be bound before
 * any of them fire. Close and detail clicks first call dismiss, which runs onDismiss and detaches
 * the view. The detail click then opens the course detail route with the course id and type.
 */
package com.bytedance.ep.basebusiness.coursecard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import java.io.Serializable

class CourseCardView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by bindCourse; the detail click reads its id and type, so it sends nulls if no
     * course was bound.
     */
    var course: CourseInfo? = null

    // dismiss事件
    var onDismiss: (() -> Unit)? = null

    /**
     * Shared payload for the show, close and click logs; bindCourse overwrites its keys on each
     * call.
     */
    var loggerMap: HashMap<String, Any?> = hashMapOf()

    companion object {
        private fun CourseCardView.onImageClick(view: View) {

        }

        private fun CourseCardView.onContainerClick(view: View) {

        }

        private fun CourseCardView.onCloseClick(view: View) {
            dismiss()
            StudyCardLogger.logStudyCardClose(loggerMap)
        }

        private fun CourseCardView.onDetailClick(view: View) {
            dismiss()
            val params = hashMapOf<String, Any?>(
                "course_id" to course?.courseId,
                "course_type" to course?.courseType,
                "enter_from" to "homepage"
            )
            SmartRouter.buildRoute(context, "//detail/my_course_detail").also {
                for (item in params) {
                    // Each value must be Serializable or null, otherwise the cast throws
                    // ClassCastException.
                    it.withParam(item.key, item.value as Serializable?)
                }
                it.open()
            }
            StudyCardLogger.logStudyCardClick(loggerMap)
        }
    }

    init {
        setPadding(dpToPxInt(12), 0, dpToPxInt(8), dpToPxInt(4))
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_course_card, this)
        findViewById<SimpleDraweeView>(AppResources.Ids.iv_course_cover).setOnClickListener { this.onImageClick(it) }
        findViewById<ConstraintLayout>(AppResources.Ids.cl_card_container).setOnClickListener { this.onContainerClick(it) }
        findViewById<ImageView>(AppResources.Ids.iv_close).setOnClickListener { this.onCloseClick(it) }
        findViewById<TextView>(AppResources.Ids.tv_go_detail).setOnClickListener { this.onDetailClick(it) }
    }

    fun logExposure() {
        StudyCardLogger.logStudyCardShow(loggerMap)
    }

    /**
     * The callback runs before removal and also fires when the view has no ViewGroup parent, in
     * which case nothing is removed.
     */
    fun dismiss() {
        onDismiss?.invoke()
        (parent as? ViewGroup)?.removeView(this)
    }

    fun updateCourse(info: CourseInfo) {
        // Binding first means the exposure log carries the new course's fields.
        bindCourse(info)
        logExposure()
    }

    private fun setImage(url: String?) {
        findViewById<SimpleDraweeView>(AppResources.Ids.iv_course_cover).setImageURI(url)
    }

    private fun setTitle(title: String) {
        findViewById<TextView>(AppResources.Ids.tv_course_title).text = title
    }

    private fun setProgress(lessonNumber: Int) {
        findViewById<TextView>(AppResources.Ids.tv_learning_progress).text = "上次学到第${lessonNumber}节"
        findViewById<TextView>(AppResources.Ids.tv_learning_progress).visibility = View.VISIBLE
    }

    fun bindCourse(courseInfo: CourseInfo) {
        course = courseInfo
        // A null title skips the update, so a reused card keeps its previous title.
        course?.title?.let { setTitle(it) }
        // A missing or non-positive lesson number hides the progress line; a lesson number of 3
        // shows it with lesson 3.
        if ((course?.learningProgress?.lessonNumber ?: 0) > 0) {
            setProgress(course?.learningProgress?.lessonNumber ?: 0)
        } else {
            findViewById<TextView>(AppResources.Ids.tv_learning_progress).visibility = View.GONE
        }
        // 获取封面
        val coverP30: Image? = course?.squareCover?.firstOrNull()
        // Takes the first URL of the first square cover; if any level is missing the result is
        // null, which is still passed to setImage.
        val coverA: ImageUrl? = coverP30?.urlList?.firstOrNull()
        val coverStr: String? = coverA?.url
        setImage(coverStr)
        loggerMap["course_id"] = course?.courseIdStr
        loggerMap["course_name"] = course?.title
        loggerMap["course_info"] = course?.getCourseTypeName()
        loggerMap["teacher_id"] = course?.mainTeacher?.uidStr
        loggerMap["teacher_name"] = course?.mainTeacher?.name
        loggerMap["event_page"] = "home_tab"
    }
}
