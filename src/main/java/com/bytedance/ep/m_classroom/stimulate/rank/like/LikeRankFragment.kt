/*
 * Hosts a pager of like rankings: a personal tab, plus a group tab only when the user is in a
 * group. initData builds tabList first, because both the pager adapter and the tab navigator take
 * their counts from it. For that reason onViewCreated calls initData, initViewPager and
 * initPagerIndicator in that order. With no group there is one page and the tab indicator is
 * hidden. Each page switch is logged with the common params.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.like

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.stimulate.rank.group.GroupRankListFragment
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.uikit.pagerindicator.LineIndicator
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator
import com.bytedance.ep.uikit.pagerindicator.SimpleTitleView
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter
import com.bytedance.ep.uikit.pagerindicator.simulation.PagerBindHelper
import kotlin.LazyThreadSafetyMode

class LikeRankFragment : Fragment(R.layout.fragment_like_rank) {
    /**
     * Holds the tab titles; its size sets the page count and the tab count.
     */
    private val tabList = mutableListOf<String>()

    /**
     * The params are looked up on first use, which is the first logged tab switch, not when the
     * fragment is created.
     */
    private val params: Map<String, Any?> by lazy(LazyThreadSafetyMode.NONE) {
        ComponentFinder.find(CommonParamsProvider::class.java, this).getCommonParams()
    }

    private fun initData() {
        // The list is cleared because onViewCreated can run again for a new view; without this,
        // tabs would be added twice.
        tabList.clear()
        tabList.add(getString(R.string.classroom_like_personal))
        if (GroupInfoHolder.isInGroup) {
            tabList.add(getString(R.string.classroom_group_title))
        }
    }

    private fun initViewPager() {
        requireView().findViewById<ViewPager>(R.id.vp_like_rank).apply {
            // 1：仅当前页面的 Fragment 进入 RESUMED 状态
            adapter = object: FragmentPagerAdapter(childFragmentManager, 1) {
                override fun getItem(position: Int): Fragment {
                    // Position 0 is the personal list; any other position gives the group ranking.
                    return if (position == 0) LikeListFragment() else GroupRankListFragment()
                }

                override fun getCount(): Int = tabList.size
            }

            addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(i: Int) {
                    // Page 0 is logged as "personal" and every other page as "team".
                    logTabSwitch(if (i == 0) "personal" else "team")
                }
            })
        }
    }

    private fun initPagerIndicator() {
        // The same group check as in initData, so the indicator is shown exactly when the second
        // tab exists.
        val hasGroup = GroupInfoHolder.isInGroup
        if (!hasGroup) {
            requireView().findViewById<PagerTabIndicator>(R.id.indicator_like_rank).visibility = View.GONE
            return
        }

        val commonNavigator = TabNavigator(activity)
        commonNavigator.adapter = object : TabAdapter() {
            override fun getCount(): Int = tabList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return SimpleTitleView(requireContext()).apply {
                    selectTextSize = 14f
                    normalTextSize = 10.5f
                    this.gravity = Gravity.CENTER
                    this.gradientColorEnable = true
                    this.setText(tabList[index])
                    this.setOnClickListener {
                        // A click on the current tab does nothing; otherwise the pager jumps to
                        // that page without scroll animation.
                        if (index != requireView().findViewById<ViewPager>(R.id.vp_like_rank).currentItem) {
                            requireView().findViewById<ViewPager>(R.id.vp_like_rank).setCurrentItem(index, false)
                        }
                    }
                }
            }

            override fun getIndicator(context: Context): PagerIndicator {
                val indicator = LineIndicator(context)
                indicator.paint.color = indicator.resources.getColor(R.color.classroom_like_tab_indicator)
                indicator.mode = LineIndicator.MODE_EXACTLY
                // The underline line is drawn 4dp away along the y axis.
                indicator.yOffset = UIUtils.dip2Px(context, 4f)
                return indicator
            }
        }
        commonNavigator.isAdjustMode = true
        // Padding of 10dp on each side.
        commonNavigator.leftPadding = UIUtils.dip2Px(context, 10f).toInt()
        commonNavigator.rightPadding = UIUtils.dip2Px(context, 10f).toInt()

        requireView().findViewById<PagerTabIndicator>(R.id.indicator_like_rank).visibility = View.VISIBLE
        requireView().findViewById<PagerTabIndicator>(R.id.indicator_like_rank).navigator = commonNavigator

        // The indicator is linked to the pager after its navigator is set, so it follows page
        // changes.
        PagerBindHelper.bind(
            requireView().findViewById<PagerTabIndicator>(R.id.indicator_like_rank),
            requireView().findViewById<ViewPager>(R.id.vp_like_rank)
        )
    }

    private fun logTabSwitch(tab: String) {
        // Each event records type "like", the chosen tab and all common params.
        LogEvent.EventBuilder.obtain("epclass_award_list_tab")
            .addString("type", "like")
            .addString("tab", tab)
            .addAll(params)
            .flush()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViewPager()
        initPagerIndicator()
    }
}
