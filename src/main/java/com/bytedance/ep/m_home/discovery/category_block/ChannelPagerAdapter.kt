/*
 * Supplies ViewPager2 with one feed fragment per sub-channel and keys each page by its channel id
 * rather than its position. setChannels swaps the list by reference and refreshes the pager.
 * getItemId and containsItem let FragmentStateAdapter match existing fragments to channels after
 * the list changes. createFragment uses an experiment check on the channel id to choose a
 * staggered or linear feed, and only the linear feed receives commonConfig.
 */
package com.bytedance.ep.m_home.discovery.category_block

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bytedance.ep.m_home.discovery.category_block.feed.FeedLinearListFragment
import com.bytedance.ep.m_home.discovery.category_block.feed.FeedStaggeredListFragment
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedStyleExperiment
import com.bytedance.ep.m_home.discovery.common.model.FeedPreloadData
import com.bytedance.ep.rpc_idl.model.ep.modelblock.SubChannel

class ChannelPagerAdapter(
    fragment: Fragment,
    private val sourceType: Int,
    private val commonConfig: FeedPreloadData?
) : FragmentStateAdapter(fragment) {
    private var channels: List<SubChannel>? = null

    override fun getItemCount(): Int {
        return channels?.size ?: 0
    }

    fun setChannels(channels: List<SubChannel>?) {
        if (this.channels !== channels) {
            this.channels = channels
            notifyDataSetChanged()
        }
    }

    /**
     * This must agree with getItemId: a fragment is kept only while some channel in the current
     * list has its id.
     */
    override fun containsItem(itemId: Long): Boolean {
        return channels?.any { it.channelId.toLong() == itemId } ?: false
    }

    override fun getItemId(position: Int): Long {
        // The position-based id is used only when the list or the element at this position is
        // null.
        return channels?.get(position)?.channelId?.toLong() ?: super.getItemId(position)
    }

    override fun createFragment(position: Int): Fragment {
        return channels?.get(position)?.let {
            if (FeedStyleExperiment.isFeedStyleTwo(it.channelId, true)) {
                FeedStaggeredListFragment.newInstance(
                        sourceType, it.channelId, it.title, it.tabName, "pick_course"
                )
            } else {
                FeedLinearListFragment.newInstance(
                        sourceType, it.channelId, it.title, it.tabName, "pick_course", commonConfig
                )
            }
        } ?: Fragment()
    }
}
