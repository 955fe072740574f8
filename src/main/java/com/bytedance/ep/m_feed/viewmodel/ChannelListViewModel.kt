/*
 * Fetches the recommended channel list for the current goods supply type, publishes it through a
 * LiveData and records a quality success or failure under one channel-list scene. loadChannels
 * builds the request and passes it a callback. onFailure publishes an empty list, while onResponse
 * publishes the returned channels only after the response passes both of its checks. Observers
 * read the result through getChannelList.
 */
package com.bytedance.ep.m_feed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ep.basebusiness.nativehome.NativeHomeManager
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.toLogMap
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.Channel
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.GetRecommendChannelListResponse
import com.bytedance.ep.rpc_idl.rpc.RecommendApiService
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.v

class ChannelListViewModel : ViewModel() {

    companion object {

        private val scene: QualityScene = BusinessScene.MainChannel.Old_Feed_ChannelList

    }

    /**
     * Within this class, only the callbacks in loadChannels write to this.
     */
    private val channelListLiveData = MutableLiveData<List<Channel>>()

    fun getChannelList(): MutableLiveData<List<Channel>> = channelListLiveData

    fun loadChannels() {
        ApiServiceFactory.createService(RecommendApiService::class.java)
            .getRecommendChannelList(NativeHomeManager.getGoodsSupplyType())
            .a(object : Callback<ApiResponse<GetRecommendChannelListResponse>> {
                override fun onFailure(call: Call<ApiResponse<GetRecommendChannelListResponse>>?,
                                       e: Throwable?) {
                    // A transport failure still publishes a value, an empty list, and records the
                    // error message, or an empty string when there is none.
                    getChannelList().setValue(arrayListOf())

                    QualityStat.fail(scene, true, QualityEventBuilder().addExtra("error_msg", e?.localizedMessage.orEmpty()))
                }

                override fun onResponse(call: Call<ApiResponse<GetRecommendChannelListResponse>>?,
                                        response: v<ApiResponse<GetRecommendChannelListResponse>>?) {
                    val eventBuilder = QualityEventBuilder().addExtras(response.toLogMap())
                    // If either check fails, a failure is recorded and the LiveData keeps its
                    // previous value; unlike onFailure, no empty list is published.
                    if (response?.d() != true || response.e()?.isApiOk != true) {
                        QualityStat.fail(scene, true, eventBuilder)
                        return
                    }
                    getChannelList()
                        .setValue(response.e().data?.channelList ?: return)
                    QualityStat.success(scene, eventBuilder)
                }

            })
    }
}
