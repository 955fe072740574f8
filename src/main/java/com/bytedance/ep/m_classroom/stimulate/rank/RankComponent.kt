package com.bytedance.ep.m_classroom.stimulate.rank

interface RankComponent {
    fun inject(fragment: RankListFragment)
}
