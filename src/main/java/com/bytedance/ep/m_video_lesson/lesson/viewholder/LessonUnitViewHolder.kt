/*
 * Binds a lesson-unit row and animates its expand arrow when the row is tapped. bind stores the
 * cell and its selectability, then bindUnit sets the title and shows either the empty-style text
 * (leaf) or the expand arrow (non-leaf), and sets the top margin. Expand state comes from
 * LessonUnitCallback.hasLessonForUnit, found through findDependency, as a pair read as (in data
 * source, in backup). The arrow sits at 180° when the second value is true. Tapping a non-leaf row
 * plays a 360 ms arrow rotation and, as it starts, reports the state through clickLessonUnit.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.root.LessonUnitCallback
import com.bytedance.ep.rpc_idl.assist.LessonUnitUtils
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.uikit.base.ResourceUtils.dpToPxInt

@Deprecated("")
class LessonUnitViewHolder(override val containerView: View) :
    BaseItemViewHolder<CourseLessonUnitItem>(containerView) {
    private val interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)

    /**
     * Set in bind; onAttached and the click listener read it as well, so they rely on bind having
     * run first.
     */
    private lateinit var lessonUnitInfo: Cell
    private fun findRootCallback(): LessonUnitCallback? = findDependency(LessonUnitCallback::class.java)

    /**
     * Set when an arrow animation starts and cleared when it ends; toggleExpand ignores taps while
     * it is true.
     */
    private var animating: Boolean = false

    private fun bindUnit() {
        titleView.text = lessonUnitInfo.lessonUnit?.title ?: ""
        // A missing unit id is passed as -1. With no callback the pair defaults to (false, false),
        // so the arrow rests at 0°.
        val isRootExpand =
            findRootCallback()?.hasLessonForUnit(lessonUnitInfo.lessonUnit?.unitId ?: -1) ?: (false to false)
        expandButton.rotation = if (!isRootExpand.second) 0f else 180f
        val isLeaf = lessonUnitInfo.lessonUnit?.let { LessonUnitUtils.isLeaf(it) } ?: false
        emptyStyle.isGone = !isLeaf
        emptyStyle.setPadding(
            0,
            if (isLeaf) 12.dpToPxInt() else 0,
            0,
            if (isLeaf) 12.dpToPxInt() else 0
        )
        expandButton.isGone = isLeaf
        // Only selectable items get the 12dp top margin; non-selectable items get back the margin
        // the layout params had before the first bind.
        itemView.updateLayoutParams {
            if (this is ViewGroup.MarginLayoutParams) {
                // Records the layout's own top margin only once, at the first bind, so later binds
                // of a recycled view can restore it.
                if (defaultTopMargin == null) defaultTopMargin = topMargin
                topMargin = if (useTopMargin) 12.dpToPxInt() else defaultTopMargin ?: topMargin
            }
        }
        if (!isLeaf) {
            bindClickListener()
        }
    }

    private fun bindClickListener() {
        containerView.setOnClickListener {
            val rootExpandStatePair =
                findRootCallback()?.hasLessonForUnit(lessonUnitInfo.lessonUnit?.unitId ?: -1) ?: (false to false)
            val inDataSource = rootExpandStatePair.first
            val inBackUp = rootExpandStatePair.second
            // A tap does nothing when the unit is in neither the data source nor the backup.
            if (!inBackUp && !inDataSource) return@setOnClickListener
            // inBackUp picks the direction: true turns the arrow from 180° to 0°, false from 0° to
            // 180°. The callback receives that same flag as expand.
            toggleExpand(inBackUp) { expand ->
                if (!inDataSource && !inBackUp) return@toggleExpand
                findRootCallback()?.clickLessonUnit(lessonUnitInfo, expand)
            }
        }
    }

    override fun onAttached() {
        super.onAttached()
        val isRootExpand =
            findRootCallback()?.hasLessonForUnit(lessonUnitInfo.lessonUnit?.unitId ?: -1) ?: (false to false)
        // Re-reads the state when the view is attached, so the arrow matches the callback's
        // current state.
        expandButton.rotation = if (!isRootExpand.second) 0f else 180f
    }

    private var useTopMargin = true
    private var defaultTopMargin: Int? = null
    override fun bind(item: CourseLessonUnitItem) {
        super.bind(item)
        lessonUnitInfo = item.cell
        useTopMargin = item.isSelectable()
        bindUnit()
    }

    /**
     * Each of these views is looked up with findViewById on every access, not cached.
     */
    private val titleView: TextView
        get() = itemView.findViewById<TextView>(VideoLessonResources.Id.lesson_unit_title)

    private val expandButton: ImageView
        get() = itemView.findViewById<ImageView>(VideoLessonResources.Id.lesson_unit_expand_btn)

    private val emptyStyle: TextView
        get() = itemView.findViewById<TextView>(VideoLessonResources.Id.lesson_unit_empty_style)

    private fun toggleExpand(hasLesson: Boolean, expandCallback: (expand: Boolean) -> Unit) {
        if (animating) {
            return
        }
        val rootInfo = findRootCallback()?.hasLessonForUnit(lessonUnitInfo.lessonUnit?.unitId ?: -1) ?: false to false
        // Nothing to show under this unit: only play the arrow animation, without notifying the root
        if (!rootInfo.second and !rootInfo.first) {
            createExpandAnimator(true, null).start()
            return
        }
        createExpandAnimator(hasLesson, expandCallback).start()
    }

    private fun createExpandAnimator(expand: Boolean, expandCallback: ((expand: Boolean) -> Unit)?): Animator {
        val fromRotation = if (expand) 180f else 0f
        val clockWise = if (expand) -1f else 1f
        // Example: at fraction 0.5 with expand false, the rotation is 0 + 0.5 × 1 × 180 = 90°.
        // With expand true it is 180 − 90 = 90°, and it ends at 0°.
        return ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = this@LessonUnitViewHolder.interpolator
            duration = 360
            addUpdateListener {
                val rotation = (fromRotation + it.animatedFraction * clockWise * 180f)
                expandButton.rotation = rotation
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }

                override fun onAnimationStart(animation: Animator) {
                    animating = true
                    // The callback runs when the animation starts, not when it ends, so the root
                    // is notified while the arrow is still turning.
                    expandCallback?.invoke(expand)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }
}
