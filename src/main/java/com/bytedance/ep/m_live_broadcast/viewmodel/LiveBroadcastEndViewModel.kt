/*
 * Fetches summary information for a live room after a broadcast ends and exposes it through
 * LiveData for observers to read. loadRoomInfo starts a coroutine in viewModelScope on the IO
 * dispatcher. The network request is therefore cancelled along with the ViewModel and never runs
 * on the main thread. liveRoomInfo changes only when both the HTTP request and the API result
 * succeed.
 */
package com.bytedance.ep.m_live_broadcast.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.roomapi.GetConvenientLiveRoomInfoResponse
import com.bytedance.ep.rpc_idl.rpc.RoomApiService
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveBroadcastEndViewModel : ViewModel() {

    val liveRoomInfo = MutableLiveData<GetConvenientLiveRoomInfoResponse>()

    fun loadRoomInfo(roomId: String?, teacherId: String?) {
        if (PatchProxy.proxy(arrayOf(roomId, teacherId), this, changeQuickRedirect, false, 14292).isSupported) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val liveRoomInfoResponse = try {
                val roomApiService = ApiServiceFactory.createService(RoomApiService::class.java)
                // Ids that are null or not numeric become null through toLongOrNull. For example,
                // "12a" is sent as null rather than throwing.
                roomApiService.getConvenientLiveRoomInfo(roomId?.toLongOrNull(), teacherId?.toLongOrNull(), null).execute()
            } catch (ex: Exception) {
                LogHelper.error(
                    TAG,
                    "LiveBroadcastEndVM.initLoad -> Get convenient live room info failed:" +
                        "[roomId=$roomId, exception=$ex]"
                )
                null
            }
            if (liveRoomInfoResponse?.isSuccessful == true) {
                if (liveRoomInfoResponse.body()?.isApiOk == true) {
                    // Only a successful HTTP response whose body reports isApiOk updates the
                    // LiveData; this runs on the IO dispatcher, so the value is posted to the main
                    // thread.
                    liveRoomInfo.postValue(liveRoomInfoResponse.body()?.data)
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val TAG = "log_tag_live_broadcast"
    }
}
