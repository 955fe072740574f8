/*
 * Builds one CategoryTabView per sub-channel for a pager tab strip and turns a scroll offset into
 * a per-tab progress fraction. setChannels replaces the list and triggers a rebuild. getTitleView
 * creates each tab, routes clicks to the optional callback and registers a ProgressBinder for it.
 * updateProgress passes the offset to every registered binder, and each binder divides it by
 * progressMax read at that moment. setProgressMax should therefore be called before updates,
 * because a zero maximum makes every tab show 0.
 */
package com.bytedance.ep.m_home.discovery.category_block

import android.content.Context

import com.bytedance.ep.m_home.discovery.category_block.progress.ProgressListener
import com.bytedance.ep.m_home.discovery.category_block.widget.CategoryTabView
import com.bytedance.ep.rpc_idl.model.ep.modelblock.SubChannel
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter
import com.bytedance.ep.utils.setRightMargin

class CategoryIndicatorAdapter(private val itemClickListener: ((SubChannel?, Int) -> Unit)? = null) : TabAdapter() {
    private var progressMax = 0f

    private var channels: List<SubChannel>? = null

    private val progressListeners = mutableListOf<ProgressListener>()

    fun getProgressMax() = progressMax
    fun getChannels() = channels

    fun setProgressMax(max: Float) {
        // Negative maxima are clamped to 0, which binders treat as no progress instead of dividing
        // by it.
        progressMax = max.coerceAtLeast(0f)
    }

    fun setChannels(channels: List<SubChannel>?) {
        // This compares references, so passing the same list instance again, even after changing
        // its contents, does not rebuild the tabs.
        if (this.channels !== channels) {
            this.channels = channels
            notifyDataSetChanged()
        }
    }

    fun updateProgress(offset: Int) {
        progressListeners.forEach {
            it.updateProgress(offset)
        }
    }

    override fun getCount(): Int {
        return channels?.size ?: 0
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val tabView = CategoryTabView(context)
        // channel is null when no list is set, and the tab then gets a null title and an empty
        // image URI.
        val channel = channels?.get(index)
        tabView.text.text = channel?.title
        tabView.icon.setImageURI(channel?.img?.urlList?.firstOrNull()?.url ?: "")
        tabView.setOnClickListener {
            // The channel is looked up from the current list at click time rather than captured
            // when the tab was built.
            itemClickListener?.invoke(channels?.get(index), index)
        }
        // Binders from a previous build are dropped when the first tab is created again, so only
        // the current tab views receive updates.
        if (index == 0) {
            progressListeners.clear()
        }
        progressListeners.add(ProgressBinder(tabView, this))
        // Extra trailing space after the last tab
        if (index == (channels?.size ?: 0) - 1) {
            tabView.setRightMargin(ResourceUtils.dpToPxInt(16))
        }
        return tabView
    }

    override fun getIndicator(context: Context): PagerIndicator? {
        return null
    }

    class ProgressBinder(private val view: CategoryTabView, private val adapter: CategoryIndicatorAdapter) : ProgressListener {
        override fun updateProgress(progress: Int) {
            // For example, offset 50 with max 200 gives 0.25; there is no upper clamp, so an
            // offset of 300 gives 1.5.
            view.progress = when {
                adapter.getProgressMax() == 0f -> 0f
                else -> progress / adapter.getProgressMax()
            }
        }
    }
}
