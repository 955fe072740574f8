/*
 * Declares injection of dependencies into a rank list fragment.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.like

import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragment

interface LikeRankComponent {
    fun inject(likeRankListFragment: BaseRankListFragment)
}
