/*
 * Shows a slide-bar dialog with two ranking tabs in a ViewPager: a like rank at index 0 and a
 * trophy list at index 1. A tab strip is bound to the pager, and a question icon opens
 * QuestionFragment. onViewCreated sets up, in order, the pager and adapter, then the tab strip
 * bound to that pager, then the starting tab chosen from the INITIAL_CURRENCY argument, then the
 * icon listener. Page views are logged as "epclass_award_list_show" with a like or trophy type,
 * together with common parameters fetched once on first use. Every method and listener first
 * offers the call to PatchProxy and returns early when a redirect handles it.
 */
package com.bytedance.ep.m_classroom.stimulate.rank

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.business_utils.debug.LogEvent.EventBuilder
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.stimulate.rank.like.LikeRankFragment
import com.bytedance.ep.m_classroom.stimulate.rank.trophy.TrophyListFragment
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator
import com.bytedance.ep.uikit.pagerindicator.SimpleTitleView
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter
import com.bytedance.ep.uikit.pagerindicator.simulation.PagerBindHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import edu.drariza.common.AwardCurrency
import kotlin.LazyThreadSafetyMode

class StimulateRankFragment : SlideBarDialogFragment(ClassroomResources.Layout2.fragment_stimulate_rank) {

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach the
     * resumed state; the page off screen stays started.
     */
    class RankPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            val patchProxyResult =
                PatchProxy.proxy(
                    arrayOf<Any?>(position),
                    this,
                    changeQuickRedirect,
                    false,
                    10044
                )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Fragment
            }
            // Position 0 builds a new LikeRankFragment, and any other position builds a
            // TrophyListFragment; with TAB_COUNT at 2, the only other position is 1.
            return if (position == PAGE_INDEX_LIKE) {
                LikeRankFragment()
            } else {
                TrophyListFragment()
            }
        }

        override fun getCount() = TAB_COUNT
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

    }

    /**
     * LazyThreadSafetyMode.NONE adds no locking. The first read either stores the redirected map
     * or looks up CommonParamsProvider from this fragment through ComponentFinder, and that map is
     * then reused for every later log event.
     */
    private val paramsDelegate = lazy(LazyThreadSafetyMode.NONE) {
        val patchProxyResult =
            PatchProxy.proxy(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, false, 10046
            )
        if (patchProxyResult.isSupported) {
            return@lazy patchProxyResult.result as Map<String, Any>
        }
        ComponentFinder.find(CommonParamsProvider::class.java, this).getCommonParams()
    }

    /**
     * Gives the redirect a chance on every read, before falling back to the cached lazy value.
     */
    private val params: Map<String, Any?>
        get() {
            val patchProxyResult =
                PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10057)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Map<String, Any>
            }
            return paramsDelegate.value
        }

    /**
     * Uses the same 310 dp width as QuestionFragment, so both panels are equally wide.
     */
    override fun getLayoutWidth(): Float {
        val patchProxyResult =
            PatchProxy.proxy(
                arrayOfNulls(
                    0
                ),
                this,
                changeQuickRedirect,
                false,
                10049
            )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Float
        }
        return UIUtils.dip2Px(context, 310f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val patchProxyResult =
            PatchProxy.proxy(
                arrayOf<Any?>(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                10053
            )
        // A redirect here also skips super.onViewCreated and all of the setup below.
        if (patchProxyResult.isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        // The order matters: the tab strip binds to a pager that already has its adapter, and the
        // starting tab is chosen after the page listener exists, so a jump to the trophy page is
        // logged by that listener.
        initViewPager()
        initPagerIndicator()
        setFocusTab()
        initListener()
    }

    private fun initViewPager() {
        val patchProxyResult =
            PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10047)
        if (patchProxyResult.isSupported) {
            return
        }
        requireView().findViewById<ViewPager>(ClassroomResources.Id.view_pager).let {
            it.adapter = RankPagerAdapter(childFragmentManager)
        }

        requireView().findViewById<ViewPager>(ClassroomResources.Id.view_pager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                // Fires whenever the selected page changes, by swipe or by tab tap, and logs the
                // newly shown tab.
                override fun onPageSelected(position: Int) {
                    val pageProxyResult =
                        PatchProxy.proxy(
                            arrayOf<Any?>(position),
                            this,
                            changeQuickRedirect,
                            false,
                            10045
                        )
                    if (pageProxyResult.isSupported) {
                        return
                    }
                    logStimulateShow(if (position == PAGE_INDEX_LIKE) LIKE_LOG_TAG else TROPHY_LOG_TAG)
                }
            })
    }

    private fun setFocusTab() {
        val patchProxyResult =
            PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10054)
        if (patchProxyResult.isSupported) {
            return
        }
        // A missing argument, one that is not an AwardCurrency, or any other currency value all
        // fall back to the like page. For example, AwardCurrencyTrophy gives page 1.
        when (arguments?.getSerializable(INITIAL_CURRENCY) as? AwardCurrency) {
            AwardCurrency.AwardCurrencyTrophy -> PAGE_INDEX_TROPHY
            AwardCurrency.AwardCurrencyLike -> PAGE_INDEX_LIKE
            else -> PAGE_INDEX_LIKE
        }.let { page ->
            requireView().findViewById<ViewPager>(ClassroomResources.Id.view_pager).setCurrentItem(page, false)
            // ViewPager raises onPageSelected only when the page changes, and it starts at 0.
            // Selecting the like page therefore triggers no callback, so its show event is logged
            // here. Page 1 is logged by the listener instead.
            if (page == PAGE_INDEX_LIKE) {
                logStimulateShow(LIKE_LOG_TAG)
            }
        }
    }

    private fun initPagerIndicator() {
        val patchProxyResult =
            PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10052)
        if (patchProxyResult.isSupported) {
            return
        }
        TabNavigator(activity).apply {
            adapter = object : TabAdapter() {
                override fun getCount() = TAB_COUNT
                // Returning null means no indicator line is drawn under the tabs; only the title
                // views mark the selection.
                override fun getIndicator(context: Context) = null

                override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                    val titleProxyResult =
                        PatchProxy.proxy(
                            arrayOf<Any?>(context, position),
                            this,
                            changeQuickRedirect,
                            false,
                            10042
                        )
                    if (titleProxyResult.isSupported) {
                        return titleProxyResult.result as IPagerTitleView
                    }
                    // Each title is centered and uses a color gradient. The selected tab's text is
                    // 16, the others 12, and the label is the like string for position 0 and the
                    // trophy string otherwise.
                    return SimpleTitleView(requireContext()).apply {
                        gravity = Gravity.CENTER
                        gradientColorEnable = true
                        selectTextSize = 16f
                        normalTextSize = 12f
                        text = if (position == PAGE_INDEX_LIKE) getString(ClassroomResources.StringRes.like_rank_tab) else getString(
                            ClassroomResources.StringRes.trophy_rank_tab
                        )
                        setOnClickListener {
                            val clickProxyResult =
                                PatchProxy.proxy(
                                    arrayOf<Any?>(position, this@StimulateRankFragment, it),
                                    null,
                                    changeQuickRedirect,
                                    true,
                                    10043
                                )
                            if (clickProxyResult.isSupported) {
                                return@setOnClickListener
                            }
                            val viewPager =
                                requireView().findViewById<ViewPager>(ClassroomResources.Id.view_pager)
                            // Tapping the tab already shown does nothing. Otherwise the pager
                            // jumps without smooth scrolling, and onPageSelected then logs the
                            // show event.
                            if (position != viewPager.currentItem) {
                                viewPager.setCurrentItem(
                                    position,
                                    false
                                )
                            }
                        }
                    }
                }
            }
            isAdjustMode = true
            // 10 dp becomes pixels and is truncated to Int, so 27.5 px becomes 27. It is used as
            // both side paddings of the strip.
            val padding = UIUtils.dip2Px(this@StimulateRankFragment.context, 10f).toInt()
            leftPadding = padding
            rightPadding = padding
        }.let { navigator ->
            requireView().findViewById<PagerTabIndicator>(ClassroomResources.Id.tab_indicator).visibility = View.VISIBLE
            requireView().findViewById<PagerTabIndicator>(ClassroomResources.Id.tab_indicator).navigator = navigator
            requireView().findViewById<PagerTabIndicator>(ClassroomResources.Id.tab_indicator).let {
                PagerBindHelper.bind(it, requireView().findViewById<ViewPager>(ClassroomResources.Id.view_pager))
            }
        }
    }

    private fun initListener() {
        val patchProxyResult =
            PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10048)
        if (patchProxyResult.isSupported) {
            return
        }
        // The icon is looked up as nullable, so a layout without it simply gets no listener.
        requireView().findViewById<ImageView?>(ClassroomResources.Id.iv_question)?.apply {
            setOnClickListener {
                val clickProxyResult =
                    PatchProxy.proxy(
                        arrayOf<Any?>(this@StimulateRankFragment, it),
                        null,
                        changeQuickRedirect,
                        true,
                        10055
                    )
                if (clickProxyResult.isSupported) {
                    return@setOnClickListener
                }
                // Runs any pending show first, so a fast second tap finds the dialog already added
                // under the same tag and opens no other.
                childFragmentManager.executePendingTransactions()
                // An explanation dialog that is already showing under this tag blocks a second
                // one, and no second explain event is logged.
                if (childFragmentManager.findFragmentByTag(QUESTION_FRAGMENT_TAG) != null) {
                    return@setOnClickListener
                }
                // The explain event is logged only after a new dialog has actually been shown.
                QuestionFragment().show(childFragmentManager, QUESTION_FRAGMENT_TAG)
                logStimulateInstructionShow()
            }
        }
    }

    private fun logStimulateInstructionShow() {
        val patchProxyResult =
            PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10051)
        if (patchProxyResult.isSupported) {
            return
        }
        // The explain event carries only the common parameters, with no tab type.
        EventBuilder.obtain("epclass_award_list_explain")
            .addAll(params)
            .flush()
    }

    private fun logStimulateShow(type: String) {
        val patchProxyResult =
            PatchProxy.proxy(
                arrayOf(type),
                this,
                changeQuickRedirect,
                false,
                10050
            )
        if (patchProxyResult.isSupported) {
            return
        }
        // The type ("like" or "trophy") is added before the common parameters on each show event.
        EventBuilder.obtain("epclass_award_list_show")
            .addString("type", type)
            .addAll(params)
            .flush()
    }

    companion object {
        // Hotfix redirect consulted by PatchProxy.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Key for the Serializable AwardCurrency that setFocusTab reads from arguments to pick the
         * starting tab.
         */
        const val INITIAL_CURRENCY = "initial_currency"

        const val PAGE_INDEX_LIKE: Int = 0
        const val PAGE_INDEX_TROPHY: Int = 1
        /**
         * Both the pager adapter and the tab adapter report this count, which must cover page
         * indices 0 and 1.
         */
        const val TAB_COUNT: Int = 2
        /**
         * Fragment tag used both to show the QuestionFragment and to find it again, so a second
         * dialog is not opened.
         */
        const val QUESTION_FRAGMENT_TAG = "question_fragment_tag"

        const val LIKE_LOG_TAG = "like"
        const val TROPHY_LOG_TAG = "trophy"
    }
}
