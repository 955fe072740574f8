/*
 * Supplies ViewPager2 with one page fragment per home channel, built from a list handed in through
 * setChannels. getItemCount, getItemId, containsItem and createFragment all read the same channels
 * field, so a list replaced by setChannels reaches each of them once notifyDataSetChanged runs.
 * Each method first asks PatchProxy with the shared changeQuickRedirect; when the result reports
 * isSupported, that result is returned instead of running the method body.
 */
package com.bytedance.ep.m_home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bytedance.ep.m_home.common.page.LoadStateListener
import com.bytedance.ep.m_home.discovery.DiscoveryFragment
import com.bytedance.ep.m_home.selection.SelectionFragment
import com.bytedance.ep.rpc_idl.model.ep.apicommon.ChannelIdentity
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.Channel
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.SelectionSource
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ChannelPagerAdapter(
    fragment: Fragment,
    private val pageCallback: LoadStateListener?,
) : FragmentStateAdapter(fragment) {
    /**
     * Null until setChannels is first called; a null or empty list gives zero pages, and
     * containsItem then answers false for every id.
     */
    private var channels: List<Channel>? = null

    override fun getItemCount(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12045)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return channels?.size ?: 0
    }

    fun setChannels(list: List<Channel>?) {
        if (PatchProxy.proxy(arrayOf(list), this, changeQuickRedirect, false, 12046).isSupported) {
            return
        }
        // An equal list (compared element by element) or null against null returns early, so no
        // notifyDataSetChanged is issued and the existing fragments stay.
        if (list == channels) return
        channels = list
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 12043)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Long).toLong()
        }
        // Item ids are channel ids, which must stay in step with containsItem, or ViewPager2
        // drops or reuses the wrong fragments.
        return channels?.get(position)?.channelId?.toLong() ?: super.getItemId(position)
    }

    override fun createFragment(position: Int): Fragment {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 12047)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Fragment
        }
        // getOrNull keeps an out-of-range position or a null list from throwing; that case, like a
        // missing channel, falls through to a blank Fragment().
        val channel = channels?.getOrNull(position)
        return (
            if (channel == null) {
                null
            } else {
                // The Recommend channel gets a DiscoveryFragment keyed by its channel id; every
                // other channel gets a SelectionFragment tinted with the color parsed from its
                // style's backgroundColor, which may be null.
                if (channel.channelId == ChannelIdentity.Recommend.value) {
                    DiscoveryFragment.newInstance(channel.channelId, pageCallback)
                } else {
                    SelectionFragment.newInstance(
                        themeColor = ResourceUtils.parseColor(channel.channelStyle?.backgroundColor),
                        loadStateListener = pageCallback, source = SelectionSource.Channel,
                    )
                }
            }
            ) ?: Fragment()
    }

    override fun containsItem(itemId: Long): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(itemId), this, changeQuickRedirect, false, 12044)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Matches the ids from getItemId; for example, after the list changes from channels 1,2 to
        // 2,3, id 1 yields false so its fragment is removed, while id 2 keeps its fragment.
        return channels?.any { it.channelId.toLong() == itemId } ?: false
    }

    companion object {
        /**
         * Shared by all instances; it is the redirect passed to every PatchProxy.proxy call above.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
