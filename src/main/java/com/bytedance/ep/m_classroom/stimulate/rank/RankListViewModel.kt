package com.bytedance.ep.m_classroom.stimulate.rank

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.stimulate.StimulateApi
import com.bytedance.ep.m_classroom.stimulate.common.AwardRankItem
import com.bytedance.ep.m_classroom.stimulate.response.AwardRankResponse
import edu.drariza.common.AwardCurrency
import javax.inject.Inject
import javax.inject.Named

/**
 * The room's trophy ranking for the rank sheet. Load state: 0x1 initial, 0x10 loading, 0x100 loaded,
 * 0x1000 failed.
 */
class RankListViewModel @Inject constructor(@Named private val roomId: String) : BaseViewModel() {
    private val rankListLive = MutableLiveData<List<AwardRankItem>>()
    private val loadStateLive = MutableLiveData(0x1)

    fun rankList(): LiveData<List<AwardRankItem>> = rankListLive

    fun loadState(): LiveData<Int> = loadStateLive

    fun requestRankList() {
        loadStateLive.value = 0x10
        StimulateApi.getAwardRank(roomId, AwardCurrency.AwardCurrencyTrophy.value, limit = 50, awardId = 0,
            callback = object : StimulateApi.ResultCallback<AwardRankResponse> {
                override fun onSuccess(response: AwardRankResponse?) {
                    rankListLive.postValue(response?.awards ?: emptyList())
                    loadStateLive.postValue(0x100)
                }

                override fun onError(throwable: Throwable?) {
                    loadStateLive.postValue(0x1000)
                }
            })
    }
}
