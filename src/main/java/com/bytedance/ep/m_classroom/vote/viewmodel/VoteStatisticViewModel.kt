/*
 * Exposes the vote manager's open status and group statistics as LiveData for the UI. Both
 * subjects are subscribed during construction, and the subscriptions are added to disposables.
 * Values are delivered with postValue, so updates may come from any thread and reach observers on
 * the main thread.
 */
package com.bytedance.ep.m_classroom.vote.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.vote.VoteManager
import edu.drariza.vote.VoteGroupStatistic
import javax.inject.Inject

class VoteStatisticViewModel @Inject constructor(
    manager: VoteManager
) : VoteViewModelBase(manager) {

    private val mutableEnabled = MutableLiveData<Boolean>()
    val enabled: LiveData<Boolean> = mutableEnabled
    private val mutableStatistic = MutableLiveData<VoteGroupStatistic>()
    val statistic: LiveData<VoteGroupStatistic> = mutableStatistic

    init {
        disposables.add(manager.openStatusSubject.subscribe(this::onEnabledChanged))
        disposables.add(manager.statisticSubject.subscribe(this::onStatisticUpdate))
    }

    private fun onStatisticUpdate(statistic: VoteGroupStatistic) {
        mutableStatistic.postValue(statistic)
    }

    private fun onEnabledChanged(enabled: Boolean) {
        // The flag is inverted before posting, so an open status of true publishes enabled as
        // false.
        mutableEnabled.postValue(!enabled)
    }
}
