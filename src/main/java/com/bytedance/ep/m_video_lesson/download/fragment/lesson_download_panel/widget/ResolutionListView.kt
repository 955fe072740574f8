/*
 * Shows a horizontal strip of resolution choices that expands and collapses by animating this
 * view's height. setResolutions fills the list. A tap on a row goes through handleItemSelected,
 * which calls onSelectResolutionListener and then setSelectedResolution, which recolors the old
 * and new rows. The strip's colors and its expanded height come from resolutionStyle. Call
 * setResolutionStyle before show or hide, because each animation reads the height when it starts.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.uikit.anim.ElasticInterpolator
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.databinding.VhResolutionChooseItemBinding
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.viewBindings
import com.bytedance.ep.uikit.widget.decoration.DividerDecoration
import com.bytedance.ep.utils.view.makeInvisible
import com.bytedance.ep.utils.view.show as showView
import com.ss.ttvideoengine.Resolution

class ResolutionListView(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    /**
     * Centered inside this frame and sized to its content, so the rows stay centered while the
     * frame's height animates.
     */
    private val recyclerView = RecyclerView(context)
    private val adapter = ItemList()
    /**
     * Compared against each row's resolution when it binds, to pick selected or normal colors.
     */
    private var selectedResolution: Resolution? = null
    /**
     * Holds the running show or hide animation so the next call can cancel it before starting its
     * own.
     */
    private var heightAnimator: ValueAnimator? = null
    var onSelectResolutionListener: ((Resolution) -> Unit)? = null
    /**
     * Default style: the normal and selected color pairs, the divider color and a 50dp expanded
     * height.
     */
    private var resolutionStyle = ResolutionItemStyle(
        R.color.resolution_item_normal,
        R.color.resolution_item_selected,
        R.color.resolution_item_normal,
        R.color.resolution_item_selected,
        R.color.resolution_item_divider,
        ResourceUtils.dpToPxInt(50)
    )

    init {
        addView(
            recyclerView,
            FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
        )
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * Shrinks the height from resolutionStyle.height down to 1 pixel, then makes the view
     * invisible.
     */
    fun hide() {
        // Cancelling a running show here keeps two animators from writing layoutParams.height at
        // once.
        heightAnimator?.cancel()
        ValueAnimator.ofInt(resolutionStyle.height, 1).apply {
            heightAnimator = this
            duration = 419L
            interpolator = ElasticInterpolator(4.0f)
            addUpdateListener {
                // Reassigning layoutParams, not just changing its height, makes the view lay out
                // again for every frame.
                layoutParams = layoutParams.apply {
                    height = it.animatedValue as Int
                }
            }
            addListener(object : Animator.AnimatorListener {
                private var cancelled = false
                override fun onAnimationRepeat(animator: Animator) = Unit
                override fun onAnimationEnd(animator: Animator) {
                    // onAnimationEnd is also called after a cancel, so the flag keeps a
                    // cancelled hide from making the view invisible.
                    if (!cancelled) makeInvisible()
                }

                override fun onAnimationCancel(animator: Animator) {
                    cancelled = true
                }
                override fun onAnimationStart(animator: Animator) = Unit
            })
        }.start()
    }

    fun show() {
        // If a hide is running, this cancel sets that hide's cancelled flag, so its end callback
        // no longer hides the view.
        heightAnimator?.cancel()
        // The view is made visible before it grows, so the expansion can be seen from its first
        // frame.
        showView()
        ValueAnimator.ofInt(1, resolutionStyle.height).apply {
            heightAnimator = this
            duration = 419L
            interpolator = ElasticInterpolator(4.0f)
            addUpdateListener {
                layoutParams = layoutParams.apply {
                    height = it.animatedValue as Int
                }
            }
        }.start()
    }

    /**
     * Each call adds one more 1dp divider decoration between rows, in the style's divider color,
     * with none before the first row or after the last.
     */
    fun setResolutionStyle(style: ResolutionItemStyle) {
        this.resolutionStyle = style
        recyclerView.addItemDecoration(
            DividerDecoration(
                width = ResourceUtils.dpToPxInt(1),
                color = style.dividerColor,
                orientation = RecyclerView.HORIZONTAL,
                showFirstDivider = false,
                showLastDivider = false
            )
        )
    }

    fun setSelectedResolution(resolution: Resolution?) {
        // A null argument is ignored, so this method cannot clear the selection, and a repeated
        // value causes no rebind.
        if (resolution == null || resolution == selectedResolution) return

        val originResolution = selectedResolution
        selectedResolution = resolution
        // Looks up both the old and the new row. An index of -1 is skipped, for example when the
        // old selection was null or is missing from the list.
        val itemList = adapter.getDataList()
        (itemList.indexOfFirst { (it as ResolutionItem).resolution == originResolution }).let {
            if (it >= 0) {
                // Passing a payload marks a partial change, so the row can take the
                // bindWithPayloads path, which only recolors its text.
                adapter.notifyItemChanged(it, 0)
            }
        }
        (itemList.indexOfFirst { (it as ResolutionItem).resolution == selectedResolution }).let {
            if (it >= 0) {
                adapter.notifyItemChanged(it, 0)
            }
        }
    }

    /**
     * The listener runs before the selection changes. Tapping the row that is already selected
     * does nothing.
     */
    private fun handleItemSelected(item: ResolutionItem) {
        if (item.resolution == selectedResolution) {
            return
        }
        this.onSelectResolutionListener?.invoke(item.resolution)
        setSelectedResolution(item.resolution)
    }

    /**
     * Replaces all rows and sets the selection directly, without the null check or change
     * notifications of setSelectedResolution.
     */
    fun setResolutions(resolutions: List<Resolution>, resolution: Resolution?) {
        adapter.clear2()
        adapter.appendAll(resolutions.map {
            ResolutionItem(it)
        })
        selectedResolution = resolution
    }

    /**
     * Inner class, so it can read selectedResolution and resolutionStyle and call
     * handleItemSelected on the enclosing view.
     */
    inner class ResolutionViewHolder(override val containerView: View) :
        BaseItemViewHolder<ResolutionItem>(containerView) {
        private val viewBinding: VhResolutionChooseItemBinding by viewBindings()

        override fun bind(item: ResolutionItem) {
            super.bind(item)
            // The click listener is set again on every bind, so a recycled row reports the item it
            // shows now.
            containerView.setOnClickListener { handleItemSelected(item) }
            viewBinding.titleText.text = ResolutionSelector.getBlurayDisplayName(item.resolution)
            viewBinding.subtitleText.text = ResolutionSelector.getResolutionLabel(item.resolution)
            updateTextColors(item)
        }

        /**
         * All four colors come from resolutionStyle. After a style change, rows only show the new
         * colors once they are bound again.
         */
        private fun updateTextColors(item: ResolutionItem) {
            if (item.resolution == selectedResolution) {
                viewBinding.titleText.setTextColor(
                    ResourceUtils.getViewColor(
                        this@ResolutionListView,
                        resolutionStyle.selectedTitleColor
                    )
                )
                viewBinding.subtitleText.setTextColor(
                    ResourceUtils.getViewColor(
                        this@ResolutionListView,
                        resolutionStyle.selectedSubtitleColor
                    )
                )
            } else {
                viewBinding.titleText.setTextColor(
                    ResourceUtils.getViewColor(
                        this@ResolutionListView,
                        resolutionStyle.titleColor
                    )
                )
                viewBinding.subtitleText.setTextColor(
                    ResourceUtils.getViewColor(
                        this@ResolutionListView,
                        resolutionStyle.subtitleColor
                    )
                )
            }
        }

        /**
         * Partial rebind: only the colors change, since a row's resolution and its texts stay the
         * same.
         */
        override fun bindWithPayloads(item: ResolutionItem, payloads: List<Any>) {
            super.bindWithPayloads(item, payloads)
            updateTextColors(item)
        }
    }

    inner class ResolutionItem(val resolution: Resolution) : DiffableItem {
        override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
            return ResolutionViewHolder(view)
        }

        /**
         * The layout resource id also serves as the view type, so every row shares one holder
         * type.
         */
        override fun getViewType(): Int {
            return R.layout.vh_resolution_choose_item
        }

        override fun isSameItem(item: DiffableItem): Boolean {
            return super.isContentSame(item)
        }

        override fun isContentSame(item: DiffableItem): Boolean {
            return super.isSameItem(item)
        }
    }
}
