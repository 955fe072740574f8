/*
 * Shows a category block as a row of channel tabs above a pager of channel pages, and both are fed
 * the same filtered channel list. onViewCreated sets up the views first, then the listeners, then
 * loads the data, so the adapters are attached before any channels arrive. The indicator reports a
 * scroll offset that drives tab progress and slides the pager container up from a 56 dp start. A
 * change in the keva_personal_recommend store rebuilds the list and returns to the first page, and
 * that listener is removed in onDestroyView.
 */
package com.bytedance.ep.m_home.discovery.category_block

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.binding.PagerIndicatorBinding
import com.bytedance.ep.m_home.discovery.common.model.CategoryBlockData
import com.bytedance.ep.rpc_idl.model.ep.modelblock.SubChannel
import com.bytedance.ep.rpc_idl.model.ep.modelblock.SubChannelIdentity
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.ep.uikit.pagerindicator.simulation.PagerBindHelper
import com.bytedance.ep.uikit.pagerindicator.simulation.simulateSmallScrollHorizontally
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.observeChanges
import com.bytedance.ep.utils.keva.unregisterListener
import com.bytedance.keva.Keva
import kotlin.math.abs

class CategoryBlockFragment(private val categoryBlockData: CategoryBlockData? = null) :
    Fragment(R.layout.home_fragment_category_block) {

    /**
     * Last offset reported by the indicator, kept so tab progress can be repainted after a reset.
     */
    private var mScrollOffset: Int = 0
    companion object {
        private const val PARENT_CHANNEL_ID: String = "parent_channel_id"

        /**
         * Only the parent channel id goes into the arguments, with 0 when the data is null, while
         * the data object itself is held by the constructor property.
         */
        fun newInstance(categoryBlockData: CategoryBlockData?): CategoryBlockFragment {
            return CategoryBlockFragment(categoryBlockData).apply {
                val bundle = Bundle()
                bundle.putInt(PARENT_CHANNEL_ID, categoryBlockData?.parentChannelId ?: 0)
                arguments = bundle
            }
        }

    }

    private val viewBinding by FragmentBindingProperty(PagerIndicatorBinding::class.java)

    /**
     * A tap on a neighbouring tab (distance 1) animates the pager. A farther tap, such as from 0
     * to 3, jumps without animation and then fakes a short indicator scroll. A tap on the current
     * tab does nothing.
     */
    private val channelNavigatorAdapter: CategoryIndicatorAdapter by lazy {
        CategoryIndicatorAdapter { _, position ->
            val distance = abs(position - viewBinding.viewPager.currentItem)
            if (position != viewBinding.viewPager.currentItem) {
                if (distance <= 1) {
                    viewBinding.viewPager.setCurrentItem(position, true)
                } else {
                    viewBinding.viewPager.setCurrentItem(position, false)
                    viewBinding.indicator.simulateSmallScrollHorizontally(position)
                }
            }
        }
    }
    // dp 56
    private var indicatorMaxAnimationOffset: Float = ResourceUtils.dpToPx(
        56F
    )

    /**
     * Built lazily, so parentChannelId is read from the arguments set in newInstance.
     */
    private val contentFragmentAdapter: ChannelPagerAdapter by lazy {
        ChannelPagerAdapter(
            this,
            parentChannelId,
            categoryBlockData?.preloadData
        )
    }

    private fun initListener() {
        // The container's translationY is the 56 dp maximum minus the offset, so offset 0 leaves
        // it 56 dp down and the full range brings it to 0.
        viewBinding.indicator.onScrollOffsetChangeListener = {
            mScrollOffset = it
            channelNavigatorAdapter.updateProgress(it)
            viewBinding.pagerContainer.translationY = indicatorMaxAnimationOffset - it
        }
        observeChanges(viewLifecycleOwner, "keva_personal_recommend", ::onRecommendKevaValueChanged)
    }

    /**
     * Both parameters are ignored, so any change in the store triggers a full rebuild.
     */
    private fun onRecommendKevaValueChanged(keva: Keva, key: String) {
        initData()
        // 重置当前item为0
        viewBinding.viewPager.setCurrentItem(0, false)
        // The indicator is told about the jump directly, so it matches the pager at page 0.
        viewBinding.indicator.onPageSelected(0)
        // 手动更新一次
        channelNavigatorAdapter.updateProgress(mScrollOffset)
    }

    private fun initData() {
        val channelList = arrayListOf<SubChannel>()

        val channel: CategoryBlockData? = categoryBlockData
        channel?.channelList?.let {
            for (channel in it) {
                // When the recommend setting is off, the All channel is left out and the other
                // channels keep their order.
                if (!showRecommendTab && channel.channelId == SubChannelIdentity.All.value) {
                    continue
                }
                channelList.add(channel)
            }
        }

        // Both adapters get the same list, so each tab index matches its page index.
        channelNavigatorAdapter.setChannels(channelList)
        contentFragmentAdapter.setChannels(channelList)
    }

    private fun initView() {
        viewBinding.indicator.setScrollRange(indicatorMaxAnimationOffset.toInt())
        viewBinding.indicator.setNavigator(
            TabNavigator(activity).apply {
                setAdapter(channelNavigatorAdapter.also {
                    // dp 56
                    it.setProgressMax(indicatorMaxAnimationOffset)
                })
                setReselectWhenLayout(false)
            }
        )
        viewBinding.viewPager.adapter = contentFragmentAdapter

        // The container starts at the position that matches scroll offset 0.
        viewBinding.pagerContainer.translationY = indicatorMaxAnimationOffset
        PagerBindHelper.bind(viewBinding.indicator, viewBinding.viewPager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterListener("keva_personal_recommend", ::onRecommendKevaValueChanged)
    }

    private val parentChannelId: Int
        get() {
            return arguments?.getInt(PARENT_CHANNEL_ID, 0) ?: 0
        }

    private val showRecommendTab: Boolean
        get() {
            // The value defaults to true when the key is absent, so the All tab shows by default.
            return getValue("key_personal_recommend", true, "keva_personal_recommend")
        }
}
