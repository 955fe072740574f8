/*
 * Holds interest ids in a ViewModel: setInterestIds copies them in and getInterestIds returns a
 * new copy, so no caller shares the stored list.
 */
package com.bytedance.ep.m_mine.interest.view.viewmodel

import androidx.lifecycle.ViewModel

/**
 * 保存兴趣 id 数据的 viewModel
 */
class InterestIdsViewModel : ViewModel() {
    private val interestIds: ArrayList<Long> = ArrayList()

    fun getInterestIds(): List<Long> {
        return ArrayList(interestIds)
    }

    fun setInterestIds(interests: List<Long>) {
        interestIds.clear()
        interestIds.addAll(interests)
    }
}
