/*
 * Binds one lesson-unit row: its title, child count, zero-padded serial number and an expand
 * arrow. The row's expansion state comes from a LessonActionCallback looked up as a dependency.
 * That state sets the arrow's resting rotation on bind and attach. A click notifies the callback,
 * and a Boolean payload animates the arrow and may scroll the row to the top.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.animation.Animator
import android.animation.ValueAnimator
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.databinding.VhNewGoodsLessonUnitItemBinding
import com.bytedance.ep.m_trade.detail.lesson.callback.LessonActionCallback
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.ep.utils.view.applyDinFont
import com.bytedance.ep.utils.view.makeInvisible
import com.bytedance.ep.utils.view.show

class LessonUnitViewHolder(override val containerView: View) : BaseItemViewHolder<LessonUnitItem>(containerView) {
    companion object {
        /**
         * The callback's pair is read as (isExpand, hasChildren), and a click is ignored when both
         * are false. When the root's direct parent is a RecyclerView, the click only notifies the
         * callback. The arrow then turns only through a Boolean payload in bindWithPayloads.
         */
        private fun onItemClick(self: LessonUnitViewHolder, data: LessonUnitItem, view: View) {
            val (isExpand, hasChildren) = self.getChildrenState(self.lessonUnitId)
            if (!isExpand && !hasChildren) {
                return
            }

            self.lessonListener?.onLessonUnitItemClick(hasChildren, data.data)
            if (self.binding.root.parent is RecyclerView) {
                return
            }

            self.animateArrow(hasChildren)
        }

        private fun onAnimationUpdate(
            startRotation: Float,
            transformRange: Float,
            self: LessonUnitViewHolder,
            itemAnimator: ValueAnimator
        ) {
            val fraction = itemAnimator.animatedFraction
            // Example: start 0 and range 1 at fraction 0.5 gives 90 degrees. Start 180 and range
            // -1 at fraction 1 gives 0 degrees.
            val currentRotation = startRotation + fraction * transformRange * 180f
            self.binding.sdvLessonUnitScalingButton.rotation = currentRotation
        }
    }

    /**
     * The binding is created lazily by reflectively calling the binding class's bind method on
     * itemView, with a null receiver.
     */
    private val binding: VhNewGoodsLessonUnitItemBinding by lazy {
        val clazz = VhNewGoodsLessonUnitItemBinding::class.java
        val method = InflateBindMethods.getBindMethod(clazz)
        method.invoke(null, itemView) as VhNewGoodsLessonUnitItemBinding
    }

    private val noBreakSpace = @Suppress("DEPRECATION") Html.fromHtml("&nbsp;")
    private var scalingAnimator: Animator? = null
    /**
     * Set from item.itemId in bind, and stays 0 until the first bind.
     */
    private var lessonUnitId = 0L

    override fun onAttached() {
        super.onAttached()
        refreshArrowRotation()
    }

    private fun refreshArrowRotation() {
        val (isExpand, hasChildren) = getChildrenState(lessonUnitId)
        // The arrow rests at 0 only for the state (expanded, no children); every other state gives
        // 180. A missing callback yields (false, false), so the arrow rests at 180.
        binding.sdvLessonUnitScalingButton.rotation = if ((!hasChildren && isExpand)) 0f else 180f
    }

    private fun hasChildren(data: LessonUnit) = data.childrenCount > 0

    private fun getChildrenState(lessonUnitId: Long): Pair<Boolean, Boolean> {
        // With no callback this falls back to (false, false), which also makes onItemClick return
        // early.
        return lessonListener?.hasChildrenForHeader(lessonUnitId) ?: (false to false)
    }

    /**
     * Pads to at least two digits: 3 becomes "03", while 12 and 123 stay as they are.
     */
    private fun formatSerialNumber(number: Int) = String.format("%02d", number)

    private fun animateArrow(isExpand: Boolean) {
        // Cancelling a started animator fires onAnimationCancel, which snaps the arrow to its
        // resting rotation. The replacement animator then starts from its own fixed start angle.
        if (scalingAnimator?.isRunning == true || scalingAnimator?.isStarted == true) {
            scalingAnimator?.cancel()
            scalingAnimator = null
            scalingAnimator = createArrowAnimator(isExpand)
            scalingAnimator?.start()
        } else {
            scalingAnimator = null
            scalingAnimator = createArrowAnimator(isExpand)
            scalingAnimator?.start()
        }
    }

    private fun createArrowAnimator(isExpand: Boolean): Animator {
        // When collapsed (false), the arrow turns from 0 to 180; when expanded (true), it turns
        // back from 180 to 0, over 360 ms.
        val (startRotation, transformRange) = if (!isExpand) {
            Pair(0f, 1f)
        } else {
            Pair(180f, -1f)
        }

        return ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = getInterpolator()
            duration = 360
            addUpdateListener {
                onAnimationUpdate(startRotation, transformRange, this@LessonUnitViewHolder, it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {

                }

                override fun onAnimationCancel(animator: Animator) {
                    refreshArrowRotation()
                }

                override fun onAnimationStart(animator: Animator) {

                }
            })
        }
    }

    /**
     * A null unit gives the fallback title, a count of 0 and serial "00". The serial is also "00"
     * when there is no callback or it finds no number.
     */
    private fun bindUnit(data: LessonUnit?) {
        binding.apply {
            tvLessonUnitTitle.apply {
                text = data?.title ?: "其他"
                requestLayout()
                invalidate()
            }
            tvLessonUnitCount.text = "共${data?.childrenCount ?: 0}节"
            tvLessonUnitSerialNumber.apply {
                @Suppress("NAME_SHADOWING")
                val data = data?.let { lessonListener?.findLessonUnitSerialNumber(it) }?.let { formatSerialNumber(it) }
                    ?: "00"
                applyDinFont()
                text = data
            }

            // The arrow is hidden only for a non-null unit with no children when
            // haveNotUpdateLessons returns false. A missing callback makes that comparison false,
            // so the arrow stays shown.
            val isDummy = data != null && !hasChildren(data) && lessonListener?.haveNotUpdateLessons() == false
            sdvLessonUnitScalingButton.run {
                if (isDummy) makeInvisible() else show()
            }
        }
    }

    override fun bind(item: LessonUnitItem) {
        super.bind(item)
        // The id must be stored before refreshArrowRotation, because the expansion state is looked
        // up by this id.
        this.lessonUnitId = item.itemId
        refreshArrowRotation()
        bindUnit(item.data.lessonUnit)

        // The listener is replaced on every bind, so clicks always act on the currently bound
        // item.
        binding.root.setOnClickListener {
            onItemClick(this, item, it)
        }
    }

    override fun bindWithPayloads(item: LessonUnitItem, payloads: List<Any>) {
        super.bindWithPayloads(item, payloads)
        payloads.forEach {
            // Payloads that are not Boolean are skipped, while each Boolean restarts the arrow
            // animation.
            val isExpand = it as? Boolean ?: return@forEach
            animateArrow(isExpand)
            if (isExpand) {
                val lessonUnit = item.data.lessonUnit
                if (lessonUnit != null && hasChildren(lessonUnit)) {
                    // The scroll is requested only when expanding a unit that has children, using
                    // the holder's current adapter position.
                    lessonListener?.scrollItemToFirst(bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * The callback is looked up again on every access and may be null, so each use is null-safe.
     */
    private val lessonListener: LessonActionCallback?
        get() {
            return findDependency(LessonActionCallback::class.java)
        }
}
