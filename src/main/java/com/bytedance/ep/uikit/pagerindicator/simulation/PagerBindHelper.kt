/*
 * Forwards every page callback of a ViewPager2 or a ViewPager, unchanged, to a PagerTabIndicator.
 * The two bind overloads differ only in the pager's listener API. Each call adds a new listener
 * and nothing here removes it, so binding the same pair twice delivers each event twice.
 */
package com.bytedance.ep.uikit.pagerindicator.simulation

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator

/**
 * Hands a pager's page events to a tab strip.
 */
object PagerBindHelper {

    @JvmStatic
    fun bind(indicator: PagerTabIndicator, viewPager: ViewPager2) {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // position is the leftmost page on screen and positionOffset is how far it has
                // scrolled toward the next page, from 0 to 1; halfway from page 2 to page 3 gives
                // 2 and 0.5.
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator.onPageScrollStateChanged(state)
            }
        })
    }

    @JvmStatic
    fun bind(indicator: PagerTabIndicator, viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator.onPageScrollStateChanged(state)
            }
        })
    }
}
