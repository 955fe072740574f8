/*
 * Holds the home page's channel list and the selected index as LiveData for observers that render
 * the channel tabs. fetchChannelList first decodes a cached JSON response from keva storage,
 * falling back to a single Recommend channel, and publishes that list and the default channel's
 * index on the caller's thread, which MutableLiveData.setValue requires to be the main thread. It
 * then requests the channel list on Dispatchers.Default. A successful response is only serialized
 * back to the cache, so it shapes the list shown by the next fetchChannelList call, not the
 * current one. Each method first consults PatchProxy and returns its result when it reports
 * isSupported.
 */
package com.bytedance.ep.m_home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.basebusiness.nativehome.NativeHomeManager
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.qualitystat.data.QualityRequestParams
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.toLogMap
import com.bytedance.ep.rpc_idl.model.ep.apicommon.ChannelIdentity
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.Channel
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.GetRecommendChannelListResponse
import com.bytedance.ep.rpc_idl.rpc.RecommendApiService
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.flutter.vessel.utils.GsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeChannelViewModel : ViewModel() {

    /**
     * Within this class only selectDefaultChannel writes this flag, setting it to true.
     */
    var requesting = false

    val channelList = MutableLiveData<List<Channel>>()

    /**
     * Starts at 0 so that isDiscoveryPage and observers see the first channel before
     * fetchChannelList computes the default index.
     */
    val selectedIndex = MutableLiveData<Int>(0)

    private fun readCachedResponse(): String? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12109)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String?
        }
        // Reads the key that cacheResponseJson writes in the same repository, so both methods must
        // keep the same key and repository names.
        return getValue("home_page_channel_list_response_json", "", "keva_xuelang_default_repo")
    }

    fun hasSelectionChannel(): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12111)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // The == true comparison turns a null list, before anything is published, into false.
        return channelList.value?.any { it.channelId == ChannelIdentity.Selection.value } == true
    }

    /** Whether the channel the home page shows is the Recommend one, whose page is the discovery page. */
    fun isDiscoveryPage(): Boolean =
        channelList.value?.getOrNull(selectedIndex.value ?: 0)?.channelId == ChannelIdentity.Recommend.value

    fun selectDefaultChannel() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12110).isSupported) {
            return
        }
        // With no list published yet, nothing changes; otherwise selectedIndex moves to the first
        // Selection channel and requesting is set.
        channelList.value?.let { outlist ->
            var index = outlist.indexOfFirst { it.channelId == ChannelIdentity.Selection.value }
            requesting = true
            selectedIndex.value = index
            return
        }
    }

    fun fetchChannelList() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12113).isSupported) {
            return
        }
        val cachedResponse = readCachedResponse()
        // Any parse failure, such as malformed JSON, is caught and treated as having no cache.
        val channelListResponse: GetRecommendChannelListResponse? = try {
            cachedResponse?.let { GsonUtils.gson.fromJson(it, GetRecommendChannelListResponse::class.java) }
        } catch (e: Exception) {
            null
        }

        // Without a decoded cached list, the page shows only the Recommend channel, titled from
        // string resources; the third positional argument is passed as is.
        val channelList = channelListResponse?.channelList ?: listOf(
                Channel(
                        channelId = ChannelIdentity.Recommend.value,
                        title = ResourceUtils.getString(HomeResource.FeedbackStringResource.recommendChannelName),
                        "homepage_recommend",
                ),
        )
        this.channelList.value = channelList
        val defaultChannelId = channelListResponse?.defaultChannelId ?: ChannelIdentity.Recommend.value
        // A default id missing from the list maps to 0. For example, with channels whose ids are A
        // and B, default B selects index 1, while an absent default selects 0.
        val index = channelList.indexOfFirst { it.channelId == defaultChannelId }.run {
            if (this == -1) {
                return@run 0
            }
            this
        }
        selectedIndex.value = index

        // Reported right after the cached or fallback list is published, before any network call
        // starts.
        QualityStat.onEvent(QualityRequestParams(BusinessScene.MainChannel.Feed_ChannelList), QualityEventBuilder().setStatus("local_data"))

        // Runs off the main thread; this block touches neither LiveData, only the cache and the
        // quality stats.
        viewModelScope.launch(Dispatchers.Default) {
            val eventBuilder = QualityEventBuilder()
            var networkChannelList = try {
                val response = ApiServiceFactory.createService(RecommendApiService::class.java)
                        .getRecommendChannelList(NativeHomeManager.getGoodsSupplyType())
                        .execute()
                // The response's log map is added before the body is read, so the later success
                // event carries it.
                eventBuilder.addExtras(response.toLogMap())
                response.body()?.data
            } catch (e: Exception) {
                // Only a thrown request marks the scene failed; a response with no body or data
                // gives null with no fail event, and nothing is cached.
                QualityStat.fail(BusinessScene.MainChannel.Feed_ChannelList, true, eventBuilder)
                null
            }

            if (networkChannelList != null) {
                // Stores the response's data object as JSON under the key that readCachedResponse
                // reads; the next fetchChannelList decodes it as GetRecommendChannelListResponse.
                cacheResponseJson(GsonUtils.gson.toJson(networkChannelList))
                QualityStat.success(BusinessScene.MainChannel.Feed_ChannelList, eventBuilder)
            }
        }
    }

    private fun cacheResponseJson(json: String?) {
        if (PatchProxy.proxy(arrayOf(json), this, changeQuickRedirect, false, 12112).isSupported) {
            return
        }
        putValue(json, "home_page_channel_list_response_json", "keva_xuelang_default_repo")
    }

    var dataLoaded = false

    companion object {
        /**
         * Shared by all instances; it is the redirect passed to every PatchProxy.proxy call in
         * this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
