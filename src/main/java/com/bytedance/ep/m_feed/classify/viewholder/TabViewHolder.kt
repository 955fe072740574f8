/*
 * Styles a primary category tab in one of four looks, chosen by the selectedIndex of a
 * NamedItemImpl. Each look sets the background of a layer, the selected state and typeface of the
 * primary category text, and the visibility of a left image. The text view's id comes from the
 * tvPrimaryCategoryId override, while the layer and image are looked up lazily.
 */
package com.bytedance.ep.m_feed.classify.viewholder

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.classify.CategoryViewHolder
import com.bytedance.ep.m_feed.classify.item.NamedItem
import com.bytedance.ep.m_feed.classify.item.NamedItemImpl
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TabViewHolder(containerView: View) : CategoryViewHolder(containerView) {

    companion object {
        /**
         * Passed to PatchProxy.proxy by the lazy lookups and by bindData.
         */
        @JvmField
        var quickRedirect5: ChangeQuickRedirect? = null
    }

    override val containerView: View = containerView

    override val tvPrimaryCategoryId: Int
        get() = FeedResIds.FeedIds.tvPrimaryCategory

    /**
     * Found on first access and reused for later binds.
     */
    private val flLayer by lazy<FrameLayout> {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect5, false, 11428)
        if (result.isSupported) {
            return@lazy result.result as FrameLayout
        }
        containerView.findViewById(FeedResIds.FeedIds.flLayer)
    }

    private val leftImageView by lazy<ImageView> {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect5, false, 11429)
        if (result.isSupported) {
            return@lazy result.result as ImageView
        }
        containerView.findViewById(FeedResIds.FeedIds.leftImageView)
    }

    override fun bindData(item: NamedItem) {
        if (PatchProxy.proxy(arrayOf(item), this, quickRedirect5, false, 11430).isSupported) {
            return
        }
        // An item that is not a NamedItemImpl gives a null selectedIndex and falls to the empty
        // else branch. The same happens for an index outside 0 to 3, and in both cases the views
        // keep whatever the previous bind set.
        val itemImpl = item as? NamedItemImpl

        when (itemImpl?.selectedIndex) {
            // Index 0 is the only selected look: highlighted background, bold text and a visible
            // left image.
            0 -> {
                flLayer.setBackgroundResource(FeedResIds.Color2.selectedTabBackground)
                tvPrimaryCategory.isSelected = true
                tvPrimaryCategory.typeface = Typeface.DEFAULT_BOLD
                leftImageView.visibility = View.VISIBLE
            }
            1 -> {
                flLayer.setBackgroundResource(FeedResIds.Color2.unselectedTabBackground)
                tvPrimaryCategory.isSelected = false
                tvPrimaryCategory.typeface = Typeface.DEFAULT
                leftImageView.visibility = View.GONE
            }
            // Indexes 2 and 3 style the text like index 1 and differ only in the background
            // resource they set.
            2 -> {
                flLayer.setBackgroundResource(FeedResIds.FeedDrawableIds.tabBackgroundStateTwo)
                tvPrimaryCategory.isSelected = false
                tvPrimaryCategory.typeface = Typeface.DEFAULT
                leftImageView.visibility = View.GONE
            }
            3 -> {
                flLayer.setBackgroundResource(FeedResIds.FeedDrawableIds.tabBackgroundStateThree)
                tvPrimaryCategory.isSelected = false
                tvPrimaryCategory.typeface = Typeface.DEFAULT
                leftImageView.visibility = View.GONE
            }
            else -> {

            }
        }
    }
}
