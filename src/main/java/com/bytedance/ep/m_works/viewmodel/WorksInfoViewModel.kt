/*
 * Loads one work by id and publishes it through LiveData. loadWorksInfo runs the request on the IO
 * dispatcher inside viewModelScope, records a quality event, and posts the result, which is null
 * when the request throws or returns no data. The loading flag drops calls that arrive while a
 * request is running. loaded turns true only once a request has finished, whatever its outcome, so
 * isLoaded lets callers tell "not fetched yet" apart from "fetched but null".
 */
package com.bytedance.ep.m_works.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.toLogMap
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.ep.rpc_idl.rpc.WorksApiService
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WorksInfoViewModel(
    private val worksId: String
) : ViewModel() {

    /**
     * Set before the coroutine starts and cleared inside it just before posting, so overlapping
     * loadWorksInfo calls return early.
     */
    private var loading = false

    /**
     * Readable from outside but written only by loadWorksInfo; it stays false while a request is
     * in flight.
     */
    var loaded: Boolean = false
        private set

    private val worksInfo = MutableLiveData<WorksInfo>()

    fun getWorksInfo(): LiveData<WorksInfo> = worksInfo

    fun isLoaded() = loaded

    fun loadWorksInfo() {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 24048)
        // A patched implementation replaces the whole load, including the flag updates.
        if (patchProxyResult.isSupported) return

        if (loading) return
        loading = true
        loaded = false
        // The request runs on Dispatchers.IO, which is why the result is delivered with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            var worksInfo: WorksInfo? = null
            val event = QualityEventBuilder()
            // Any exception, including a worksId that toLong cannot parse, is logged, reported as
            // a failure and becomes null.
            val getWorksResponse = try {
                val response = ApiServiceFactory.createService(
                    WorksApiService::class.java
                ).getWorks(worksId.toLong()).a()
                event.addExtras(response.toLogMap())
                response?.e()?.data
            } catch (e: Exception) {
                AppLogger.error(
                    "log_tag_works",
                    "WorksDetailActivityVM.loadData -> Fetch works info failed with exception:$e"
                )
                QualityStat.fail(BusinessScene.Works.Detail_PageLoad, true, event)
                null
            }
            // worksInfo stays null if either the response or its data was null.
            getWorksResponse?.let {
                worksInfo = getWorksResponse.works
            }
            loading = false
            loaded = true
            // The value is posted even when null, so observers are notified on failure too.
            this@WorksInfoViewModel.worksInfo.postValue(worksInfo)
            QualityStat.success(BusinessScene.Works.Detail_PageLoad, event)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
