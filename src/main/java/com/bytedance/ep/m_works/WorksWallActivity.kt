/*
 * Hosts the works wall screen, made of a collapsing header, a tab indicator and a ViewPager2 of
 * works lists. `onCreate` sets the bound layout, then `setupViews` sizes the top bars for the
 * status bar, attaches both adapters and binds the indicator to the pager. The adapters read
 * `tabList` and `routeModel` through the companion accessors. Scrolling the app bar cross-fades
 * the expanded title into the collapsed title bar. The publish button forwards its click to the
 * fragments.
 */
package com.bytedance.ep.m_works

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.analytics.WorksEventHelper
import com.bytedance.ep.m_works.layout.WorksActivityWorksWallBinding
import com.bytedance.ep.m_works.listener.PublishClickListener
import com.bytedance.ep.route_model.WorksWallRouteModel
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.ep.uikit.pagerindicator.simulation.PagerBindHelper
import com.bytedance.ep.uikit.viewbinding.viewBindings
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.google.android.material.appbar.AppBarLayout

class WorksWallActivity : BaseActivity() {

    /**
     * The full header height in pixels. `onOffsetChanged` uses it to work out how far the header
     * can collapse.
     */
    private val expandedHeight = ResourceUtils.dpToPxInt(172)
    private val toolbarHeight = ResourceUtils.dpToPxInt(44)

    val binding: WorksActivityWorksWallBinding by viewBindings()

    /**
     * This value is read again on every access rather than cached.
     */
    private val statusBarHeight: Int
        get() = UIUtils.getStatusBarHeight(this)

    /**
     * The route is parsed from the launching intent on first use, which happens when a fragment is
     * created or in `onResume`.
     */
    private val routeModel: WorksWallRouteModel by lazy {
        WorksWallRouteModel.fromIntent(intent)
    }

    private val tabList by lazy {
        listOf(
            getString(R.string.works_tab_all),
            getString(R.string.works_tab_mine)
        )
    }
    private val indicatorAdapter by lazy { IndicatorAdapterImpl(this) }

    private val viewPagerAdapter by lazy {
        ViewPagerAdapterImpl(this)
    }

    private fun setupViews() {
        with(binding) {
            (clTopBarContainer.layoutParams as ViewGroup.LayoutParams).apply {
                // These heights are set in code because the status bar height is only known at
                // runtime. For example, a 24dp status bar gives 68dp.
                height = statusBarHeight + toolbarHeight
                clTopBarContainer.layoutParams = this
            }
            (tbPlaceHolderBar.layoutParams as ViewGroup.LayoutParams).apply {
                height = statusBarHeight + toolbarHeight
                tbPlaceHolderBar.layoutParams = this
            }
            (fakeStatusBarSpace.layoutParams as ViewGroup.LayoutParams).apply {
                height = statusBarHeight
                fakeStatusBarSpace.layoutParams = this
            }
            // The pager adapter is set before `PagerBindHelper.bind` links the pager to the
            // indicator.
            viewPager.adapter = viewPagerAdapter

            ibBack.setOnClickListener { finish() }
            appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onOffsetChanged(this@WorksWallActivity, appBarLayout, verticalOffset)
            })
            indicator.navigator = TabNavigator(this@WorksWallActivity).apply {
                adapter = indicatorAdapter
            }

            ivPublishWorks.setOnClickListener(object : DebouncedClickListener() {
                override fun onValidClick(v: View) {
                    // Every fragment in the manager that implements the listener gets the click,
                    // not just the visible page.
                    val fragments = supportFragmentManager.fragments
                    for (fragment in fragments) {
                        if (fragment is PublishClickListener) {
                            fragment.onPublishClick(ivPublishWorks)
                        }
                    }
                }
            })
            PagerBindHelper.bind(indicator, viewPager)
        }
    }

    fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before `setupViews` touches the bound views.
        setContentView(binding.root)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the page logs it again.
        WorksEventHelper.logWorksWallPageShow(routeModel.imGroupId.toString(), routeModel.courseId.toString())
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw callbacks while the transition optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) {
            // Any throwable from the dispatch is swallowed, so `onStop` always finishes.
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
                // ignored
            }
        }
    }

    companion object {
        @JvmStatic
        private fun onOffsetChanged(context: WorksWallActivity, appBarLayout: AppBarLayout, verticalOffset: Int) {
            // 展开区域的可滚动区域长度
            val totalScrollRange = context.expandedHeight - context.statusBarHeight - context.toolbarHeight
            // 滚动偏移量达到该值时，透明度变为1
            val rate = Math.min(1f, Math.abs(verticalOffset).toFloat() / totalScrollRange)
            with(context) {
                binding.run {
                    // The expanded title fades out exactly as the collapsed bar fades in, so the
                    // two alphas always add up to 1. Past the full range, the rate is capped at 1.
                    titleBarWhenExpanded.alpha = 1 - Math.min(rate, 1f)
                    titleBar.alpha = Math.min(rate, 1f)
                    fakeStatusBarSpace.alpha = Math.min(rate, 1f)
                    titleBarBg.alpha = Math.min(rate, 1f)
                    topContentSpace.alpha = Math.min(rate, 1f)
                }
            }
        }
        /**
         * These accessors give the adapters read access to private state.
         */
        @JvmStatic
        fun getRouteOf(context: WorksWallActivity) = context.routeModel

        @JvmStatic
        fun getTabs(context: WorksWallActivity) = context.tabList
    }

}
