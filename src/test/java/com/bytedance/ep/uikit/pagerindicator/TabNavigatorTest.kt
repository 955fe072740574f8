/*
 * Builds an activity with a PagerTabIndicator 60 px tall above a 400 px ViewPager2 of eight blank
 * pages. The indicator gets a TabNavigator whose adapter makes 150 px SimpleTitleViews and a
 * LineIndicator, and PagerBindHelper binds the two. The tests check that selection colour and
 * state follow the pager and that the navigator's scroll view keeps the current tab in view. They
 * also check that a relayout brings the scroll back to the selected tab only while
 * reselectWhenLayout is on.
 */
package com.bytedance.ep.uikit.pagerindicator

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter
import com.bytedance.ep.uikit.pagerindicator.simulation.PagerBindHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TabNavigatorTest {

    /**
     * Eight 150 px tabs make a 1200 px row; the tests rely on the last tab needing a scroll to
     * come into view.
     */
    private val pageCount = 8

    /** A strip of pageCount 150 px tabs over a ViewPager2, bound; returns the strip and the pager. */
    private fun strip(reselectWhenLayout: Boolean = true): Pair<PagerTabIndicator, ViewPager2> {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val indicator = PagerTabIndicator(screen)
        val pager = ViewPager2(screen).apply {
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = pageCount
            }
        }
        screen.setContentView(LinearLayout(screen).apply {
            orientation = LinearLayout.VERTICAL
            addView(indicator, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60))
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400))
        })
        indicator.navigator = TabNavigator(screen).apply {
            // The reselect setting is applied before the adapter, so the first layout already runs
            // under it.
            setReselectWhenLayout(reselectWhenLayout)
            adapter = object : TabAdapter() {
                override fun getCount() = pageCount
                override fun getIndicator(context: Context) = LineIndicator(context)
                override fun getTitleView(context: Context, index: Int) = SimpleTitleView(context).apply {
                    text = "Tab $index"
                    normalTextColor = Color.GRAY
                    selectedTextColor = Color.RED
                    layoutParams = LinearLayout.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
        }
        // Binding comes after the navigator and its adapter are set, so the pager is bound to a
        // strip that already has its tabs.
        PagerBindHelper.bind(indicator, pager)
        // Idling runs the posted layout and the first selection before the strip is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return Pair(indicator, pager)
    }

    @Test
    fun tabsFollowThePagerAndTheRowKeepsTheCurrentTabInView() {
        val (indicator, pager) = strip()
        val navigator = indicator.navigator as TabNavigator
        // Local helper that casts a tab's title view to SimpleTitleView for the colour checks.
        fun title(i: Int) = navigator.getPagerTitleView(i) as SimpleTitleView

        assertEquals(Color.RED, title(0).currentTextColor)
        assertEquals(Color.GRAY, title(1).currentTextColor)
        // Tab 0 is selected and already in view, so the row starts unscrolled.
        assertEquals(0, navigator.scrollView!!.scrollX)

        // false skips the smooth scroll, so the page change lands at once.
        pager.setCurrentItem(pageCount - 1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Color.GRAY, title(0).currentTextColor)
        assertEquals(Color.RED, title(pageCount - 1).currentTextColor)
        assertTrue(title(pageCount - 1).isSelected)
        // the row scrolled so that the last tab is in view
        val scroll = navigator.scrollView!!
        assertTrue(scroll.scrollX > 0)
        // The last tab's right edge (1200) minus the scroll must fit within the visible width, so
        // scrollX has to be at least 1200 - width.
        assertTrue(title(pageCount - 1).right - scroll.scrollX <= scroll.width)
    }

    @Test
    fun aLayoutPutsTheRowBackOnTheSelectedTabUnlessReselectWhenLayoutIsOff() {
        // A fresh strip is built for each setting so one run cannot leave scroll state behind for
        // the other.
        for (reselect in listOf(true, false)) {
            val (indicator, pager) = strip(reselect)
            val scroll = (indicator.navigator as TabNavigator).scrollView!!
            pager.setCurrentItem(pageCount - 1, false)
            shadowOf(Looper.getMainLooper()).idle()
            // The scroll position that shows the selected last tab; the relayout is expected to
            // return to it.
            val selectedScroll = scroll.scrollX
            assertTrue(selectedScroll > 0)
            // the row is moved away from the selected tab, then laid out again
            scroll.scrollTo(0, 0)
            (indicator.navigator as View).requestLayout()
            shadowOf(Looper.getMainLooper()).idle()
            // With reselect off, the layout leaves the row where the test put it, at 0.
            assertEquals(if (reselect) selectedScroll else 0, scroll.scrollX)
        }
    }
}
