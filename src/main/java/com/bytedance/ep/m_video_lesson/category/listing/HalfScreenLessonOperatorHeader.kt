/*
 * Header view for the half-screen lesson list that shows a teacher card, tag, subtitle, close
 * button and bottom entrance, depending on purchase and units. attachToHost stores a
 * NavigationPanel host and registers this view as its listener. Bottom-entrance clicks forward to
 * the host with the current orientation, and the close button closes the host. Panel state changes
 * turn an arrow by half a circle. A teacher-card click opens the profile with tracking params
 * copied from the lesson logger.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.binding.LessonDetailBinding
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.ep.uikit.animation.OvershootInterpolator
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.utils.LogHelper
import com.bytedance.ep.utils.putPairs
import com.bytedance.ep.utils.view.hide
import com.bytedance.ep.utils.view.show
import com.facebook.drawee.view.SimpleDraweeView

class HalfScreenLessonOperatorHeader constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), LessonStylePanel {

    init {
        LogHelper.debug("HalfScreenLessonOperatorHeader", "init")
    }

    private val binding = LessonDetailBinding.bind(ConstraintLayout.inflate(context, R.layout.half_screen_lesson_operator_header, this))

    init {
        binding.bottomLayout.setOnClickListener {
            host?.run { notifyEntranceClick(this, orientation()) }
        }
        binding.rightImage.setOnClickListener {
            host?.close()
        }
    }

    private var host: NavigationPanel? = null

    override var styleRecord: LessonStylePanel.RecordCourseInfo = LessonStylePanel.RecordCourseInfo(
            hasUnit = false, beforeBuy = true, courseInfo = null)

    private val interpolator = OvershootInterpolator(4.0F)

    override fun asView(): View {
        return asSelf()
    }

    override fun onPanelOpened(orientation: ScreenOrientation) {
        hidePanel(orientation)
    }

    override fun onPanelClosed(orientation: ScreenOrientation) {
        showPanel(orientation)
    }

    /**
     * While the arrow turns, taps on the bottom entrance are ignored; end or cancel makes it
     * clickable again.
     */
    override fun setPanelShown(isShown: Boolean, orientation: ScreenOrientation) {
        val animator = createRotationAnimator(binding.leftImage, isShown)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                binding.bottomLayout.isClickable = true
            }

            override fun onAnimationCancel(animator: Animator) {
                binding.bottomLayout.isClickable = true
            }

            override fun onAnimationStart(animator: Animator) {
                binding.bottomLayout.isClickable = false
            }
        })
        animator.start()
    }

    /**
     * Turns the view by half a circle, using the fraction from the shared interpolator. Showing:
     * start 0, direction -1, so rotation runs from 0 to -180 and the listener then sets 180, the
     * same angle. Hiding: start -180, direction 1, so rotation runs from -180 to 0.
     */
    private fun createRotationAnimator(view: View, isShown: Boolean): Animator {
        val start = if (isShown) 0F else -180F
        val direction = if (isShown) -1F else 1F
        val animator = ValueAnimator.ofFloat(0F, 1F).apply {
            interpolator = this@HalfScreenLessonOperatorHeader.interpolator
            // Milliseconds.
            duration = 419
            addUpdateListener {
                view.rotation = start + direction * it.animatedFraction * 180F
            }
        }
        return animator.apply {
            // Snaps the final angle on end or cancel, so a cancelled turn does not stop midway;
            // Android calls onAnimationEnd after onAnimationCancel, so both write the same value.
            addListener(RotationAnimatorListener(view, isShown, view, isShown))
        }
    }

    /**
     * Separate view and flag for end and for cancel; a true flag sets 180 degrees, false sets 0.
     */
    class RotationAnimatorListener(
            private val endView: View,
            private val endFlag: Boolean,
            private val cancelView: View,
            private val cancelFlag: Boolean
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
            endView.rotation = if (endFlag) 180F else 0F
        }

        override fun onAnimationCancel(animator: Animator) {
            cancelView.rotation = if (cancelFlag) 180F else 0F
        }

        override fun onAnimationStart(animator: Animator) {

        }
    }

    override fun setTips(sequence: CharSequence) {
        binding.titleView.text = sequence
    }

    fun setHost(host: NavigationPanel) {
        this.host?.run { detachHost(this) }
        this.host = host
        host.addNavigationPanelListener(this)
    }

    fun detachHost(host: NavigationPanel) {
        host.removeNavigationPanelListener(this)
        this.host = null
    }

    override fun attachToHost(host: NavigationPanel): View {
        setHost(host)
        return this
    }

    fun notifyEntranceClick(host: NavigationPanel, orientation: ScreenOrientation) {
        host.onNavigationEntranceClick(orientation)
    }

    /**
     * Before buying, the top area shows, the tag shows without units and the bottom entrance with
     * units. The content moves down 16dp when there is a main teacher, and the label sits 88dp
     * from the start without units or 124dp with them. After buying, the teacher card and tag
     * hide, the subtitle and close button show, and the top and bottom areas follow hasUnit.
     */
    override fun bindCourse(hasUnit: Boolean, beforeBuy: Boolean, info: CourseInfo?) {
        updateStyleRecord(hasUnit, beforeBuy, info)
        binding.run {
            subtitleView.isVisible = !beforeBuy
            rightImage.isVisible = !beforeBuy
            val teacher = info?.mainTeacher
            if (beforeBuy) {
                topLayout.show()
                tagView.isVisible = !hasUnit
                bottomLayout.isVisible = hasUnit
                // Clones this layout's current constraints, changes only the margins and applies
                // them back.
                ConstraintSet().run {
                    clone(this@HalfScreenLessonOperatorHeader)
                    // beforeBuy is always true in this branch, so only the teacher decides this
                    // margin.
                    setMargin(R.id.operator_header_content, ConstraintSet.TOP, if (beforeBuy && teacher != null) dpToPxInt(16) else 0)
                    if (!hasUnit) {
                        setMargin(R.id.operator_header_label, ConstraintSet.START, dpToPxInt(88))
                    } else {
                        setMargin(R.id.operator_header_label, ConstraintSet.START, dpToPxInt(124))
                    }
                    applyTo(this@HalfScreenLessonOperatorHeader)
                }

                if (teacher != null) {
                    // The stub is inflated on the first bind that has a teacher (a stub inflated
                    // once has left the tree), and the lookups below are null-safe.
                    if (stub.parent != null) stub.inflate()
                    findViewById<View>(R.id.teacher_placeholder)?.hide()

                    findViewById<SimpleDraweeView>(R.id.teacher_avatar)?.setImageURI(teacher.avatar)
                    findViewById<TextView>(R.id.teacher_name)?.text = teacher.name
                    findViewById<TextView>(R.id.course_title)?.text = info?.title
                    // A click opens the teacher profile and logs the profile click.
                    findViewById<View>(R.id.teacher_info_container)?.setOnClickListener {
                        reportCourseClick(info, null)
                        LessonLogger.getLessonLogger(context)?.logTeacherProfileClick(true)
                    }
                }
            } else {
                // The safe call skips hiding when no view with this id is in the tree.
                binding.root.findViewById<View>(R.id.teacher_info_stub_content)?.hide()
                tagView.hide()
                topLayout.isVisible = hasUnit
                bottomLayout.isVisible = hasUnit
                // Without units the margins stay as the last ConstraintSet left them.
                if (hasUnit) {
                    ConstraintSet().run {
                        clone(this@HalfScreenLessonOperatorHeader)
                        setMargin(R.id.operator_header_content, ConstraintSet.TOP, 0)
                        setMargin(R.id.operator_header_label, ConstraintSet.START, dpToPxInt(124))
                        applyTo(this@HalfScreenLessonOperatorHeader)
                    }
                }
            }
        }
    }

    private fun reportCourseClick(info: CourseInfo?, integer: Int?) {
        var user: User? = info?.mainTeacher
        // Falls back to the detail-page name when there is no logger or its source is null.
        var source = LessonLogger.getLessonLogger(context)?.getSource() ?: "course_play_detail_page"

        val map = buildTrackingParams().putPairs("course_id" to info?.courseId,
                "course_type" to info?.getCourseTypeName(),
                "first_tab" to "course_play_detail_page",
                "source" to source,
                "enter_from" to "course_play_detail_page",
                "cell_type" to "course")

        // integer is passed through unchanged; the only caller here passes null.
        CoursePlayUtils.openTeacherProfile(context, user, info, integer, map)
    }

    private fun buildTrackingParams(): HashMap<String, Any?> {
        // A copy of the logger's tracking map when one exists; otherwise a new map is used.
        val orgEnterFromParams = LessonLogger.getLessonLogger(context)?.copyParams() ?: hashMapOf()
        // 覆写值
        orgEnterFromParams["path_start_scene"] = "course_play_detail_page"
        orgEnterFromParams["path_start_position"] = "teacher_profile"
        return orgEnterFromParams
    }

    fun asSelf() = this
}
