/*
 * Supplies the pages of the goods detail pager: a FragmentStateAdapter that asks the owning
 * GoodsDetailFragment how many tabs exist and builds one fragment for each position. Each override
 * first asks PatchProxy, and when that reports support, its result replaces the normal body. The
 * rating page is the only page given data: it receives the detail fragment together with its
 * cellId, cellType and version.
 */
package com.bytedance.ep.m_trade.detail.page

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bytedance.ep.m_trade.detail.introduction.GoodsDetailIntroFragment
import com.bytedance.ep.m_trade.detail.lesson.NewGoodsDetailLessonListFragment
import com.bytedance.ep.m_trade.detail.ratings.RatingFragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class GoodsDetailPagerAdapter(
    private val detailFragment: GoodsDetailFragment,
    ) : FragmentStateAdapter(detailFragment) {

    override fun getItemCount(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16698)
        return if (patchProxy.isSupported) {
            patchProxy.result as Int
        } else {
            // The count is read from the detail fragment on every call, so it has to agree with
            // the positions that createFragment handles.
            detailFragment.tabCount
        }
    }

    override fun createFragment(position: Int): Fragment {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 16699)
        return if (patchProxy.isSupported) {
            patchProxy.result as Fragment
        } else {
            when (position) {
                0 -> {
                    GoodsDetailIntroFragment.newInstance()
                }
                1 -> {
                    NewGoodsDetailLessonListFragment.newInstance()
                }
                2 -> {
                    RatingFragment.newInstance(detailFragment, detailFragment.cellId, detailFragment.cellType,detailFragment.version)
                }
                else -> {
                    // Any position past 2 lands here. For example, a tabCount of 4 makes position
                    // 3 an EmptyFragment.
                    EmptyFragment()
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
