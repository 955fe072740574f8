package com.bytedance.ep.m_mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apihistory.GetHistoryListResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardActivityEntranceResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.ProfileResponse
import com.bytedance.ep.rpc_idl.rpc.HistoryApiService
import com.bytedance.ep.rpc_idl.rpc.IncentiveApiService
import com.bytedance.ep.rpc_idl.rpc.UserApiService
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse

/**
 * The mine page's data, written from MineFragment's calls: the signed-in user's profile, the
 * watch history, the cache count and the punch-card entrance. Signed out, profile and history are
 * null (the page shows its sign-in entry).
 */
class MineViewModel : ViewModel() {

    val profileData = MutableLiveData<ProfileResponse?>()
    val historyData = MutableLiveData<GetHistoryListResponse?>()
    val lessonCount = MutableLiveData<Int>()
    val activityEntrance = MutableLiveData<String?>()

    fun loadProfile() {
        if (!areLogin2()) {
            profileData.value = null
            return
        }
        ApiServiceFactory.createService(UserApiService::class.java).profile(null, null)
            .enqueue(DataCallback { profileData.value = it })
    }

    fun loadHistory() {
        if (!areLogin2()) {
            historyData.value = null
            return
        }
        ApiServiceFactory.createService(HistoryApiService::class.java).getHistoryList(0, 10)
            .enqueue(DataCallback { historyData.value = it })
    }

    /**
     * No download store in the build counts cached lessons yet, so the count is left unset.
     */
    fun loadLessonCount() {
    }

    fun loadActivityEntrance() {
        if (!areLogin2()) return
        ApiServiceFactory.createService(IncentiveApiService::class.java).getPunchCardActivityEntrance()
            .enqueue(DataCallback<GetPunchCardActivityEntranceResponse> { activityEntrance.value = it?.activityEntrance })
    }

    /**
     * Hands a successful answer's data on; a failed call leaves the current value.
     */
    private class DataCallback<T>(private val onData: (T?) -> Unit) : Callback<ApiResponse<T>> {
        override fun onResponse(call: Call<ApiResponse<T>>?, response: SsResponse<ApiResponse<T>>?) {
            val body = response?.body() ?: return
            if (body.isApiOk) onData(body.data)
        }

        override fun onFailure(call: Call<ApiResponse<T>>?, t: Throwable?) {
        }
    }
}
