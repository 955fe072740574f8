/*
 * A view model that fetches a rank list from the stimulate API as a raw string, parses it, and
 * exposes the load state, the award list, the user's own rank and the group rank as LiveData.
 * loadRank chooses the endpoint by currency, runs the request on the IO scheduler and handles the
 * result on the main thread. It adds the subscription to the disposables inherited from the base
 * view model. The injected stimulateManager must be set before loadRank is called.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.stimulate.common.AwardRankItem
import com.bytedance.ep.m_classroom.stimulate.response.AwardRankResponse
import com.bytedance.ep.m_classroom.stimulate.response.GroupAwardRank
import com.edu.classroom.stimulate.api.StimulateApi
import edu.drariza.common.AwardCurrency
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RankViewModel @Inject constructor() : BaseViewModel() {

    @Inject
    lateinit var stimulateManager: StimulateApi

    // 加载状态：1 初始，16 加载中，256 加载成功，4096 加载失败
    private val loadState = MutableLiveData<Int>(1)

    val loadStateData: LiveData<Int> = loadState

    /**
     * Null until the first successful response; after that it always holds a list, empty when the
     * response or its awards are missing.
     */
    private var awards = MutableLiveData<List<AwardRankItem>?>(null)

    val awardsData: LiveData<List<AwardRankItem>?> = awards

    /**
     * Set from the parsed response on each success, and null when parsing returns null or the
     * field is absent.
     */
    var selfRank = MutableLiveData<AwardRankItem?>(null)
    val groupRank = MutableLiveData<GroupAwardRank?>(null)

    private fun fetchAwardList(currency: AwardCurrency): Observable<String> {
        return stimulateManager.getAwardRankList(
            currency.value
        )
    }

    private fun fetchGroupAwardList(currency: AwardCurrency): Observable<String> {
        return stimulateManager.getAwardRankListByTime(
            currency.value
        )
    }

    /**
     * The like currency uses getAwardRankList and every other currency uses the time-based
     * endpoint. The loading state is set with setValue, so this must be called on the main thread.
     * A request error sets only the failure state (4096) and leaves the earlier awards and ranks
     * as they were.
     */
    fun loadRank(currency: AwardCurrency) {
        loadState.value = 16
        disposables.add(
            when(currency) {
                AwardCurrency.AwardCurrencyLike -> fetchAwardList(currency)
                else -> fetchGroupAwardList(currency)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val response = AwardRankResponse.parse(it)
                    // If the response or its awards list is null, the fallback branch stores an
                    // empty list, so observers never see null after a success.
                    response?.awards?.let { awardsList ->
                        if (awardsList.isNotEmpty()) {
                            awards.value = awardsList
                        } else {
                            awards.value = emptyList()
                        }
                    } ?: let {
                        awards.value = emptyList()
                    }
                    selfRank.value = response?.self
                    groupRank.value = response?.groupAwardRank
                    // postValue queues the success state to arrive after the synchronous awards
                    // and rank updates above, so observers reacting to 256 already see the new
                    // data.
                    loadState.postValue(256)
                }, { loadState.postValue(4096) })
        )
    }

    companion object
}
