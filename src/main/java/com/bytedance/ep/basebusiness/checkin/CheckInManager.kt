/*
 * Sends check-in requests to the user API service, retries failed calls, keeps the returned data
 * in memory and on disk, and passes results to listeners and monitoring. checkIn and
 * checkInWithParams both lead to requestCheckIn, which starts a quality event and hands a
 * CheckInCallback to the call. A failed call goes to retryOrFail, which sends again until the
 * shared retryCount reaches MAX_RETRY_COUNT, while any response resets the count. Each result
 * reaches the per-call listener first and then every registered listener, and restoreFromDisk
 * reloads the last saved response into cachedResponse for the registered listeners.
 */
package com.bytedance.ep.basebusiness.checkin

import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.toLogMap
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInRequest
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInResponse
import com.bytedance.ep.rpc_idl.rpc.UserApiService
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import java.util.concurrent.CopyOnWriteArrayList

object CheckInManager {

    /**
     * Key and store name under which the last successful response is kept as JSON; saveToDisk and
     * restoreFromDisk both use this pair.
     */
    private const val CHECK_IN_DATA = "check_in_data"
    private const val CHECK_IN_LOCAL_DATA = "CHECK_IN_LOCAL_DATA"
    private const val MAX_RETRY_COUNT = 3
    /**
     * Failed attempts so far, one counter shared by every request in flight, reset to zero on any
     * response or once the attempts are used up.
     */
    private var retryCount = 0

    /**
     * Last response data received or restored; it becomes null when a response counted as a
     * success carries no data.
     */
    var cachedResponse: CheckInResponse? = null

    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Handles one call's outcome: request supplies the scene for reporting, and retryRequest is
     * what a failure sends again.
     */
    internal class CheckInCallback constructor(
        private val request: CheckInRequest,
        private val listener: CheckInListener?,
        private val retryRequest: CheckInRequest
    ) : e<ApiResponse<CheckInResponse>> {

        override fun onFailure(
            call: b_2<ApiResponse<CheckInResponse>>?,
            throwable: Throwable?
        ) {
            if (PatchProxy.proxy(arrayOf(call, throwable), this, patchRedirect, false, 122).isSupported) {
                return
            }
            // A failed call notifies no one yet; retryOrFail either sends again or reports the
            // final failure.
            retryOrFail(retryRequest, listener)
        }

        override fun onResponse(
            call: b_2<ApiResponse<CheckInResponse>>?,
            response: v<ApiResponse<CheckInResponse>>?
        ) {
            if (PatchProxy.proxy(arrayOf(call, response), this, patchRedirect, false, 121).isSupported) {
                return
            }
            // On success, non-null data is written to disk first, then cachedResponse takes data
            // even when it is null, so listeners are given null in that case.
            if (response != null && response.d()) {
                val data = response.e()?.data
                if (data != null) {
                    saveToDisk(data)
                }
                cachedResponse = data
                QualityStat.success(
                    BusinessScene.Account.CheckIn,
                    QualityEventBuilder().setCategory("check-in")
                        .addExtra("scene", request.scene ?: 1)
                )
            } else {
                // The failure event carries the response's log map, or an empty map when the
                // response itself is null.
                QualityStat.fail(
                    BusinessScene.Account.CheckIn,
                    false,
                    QualityEventBuilder().setCategory("check-in")
                        .addExtras(response?.toLogMap().orEmpty())
                )
            }
            // Any answer, even an unsuccessful one, ends the retry chain; listeners and the monitor
            // are told whether it succeeded.
            val success = response != null && response.d()
            retryCount = 0
            // A missing scene is reported to listeners as -1, although the request sent 1 for the
            // same case.
            listener?.onCheckInResult(request.scene ?: -1, success, if (success) cachedResponse else null)
            notifyListeners(request.scene ?: -1, success, if (success) cachedResponse else null)
            reportCheckInStatus(success)
        }
    }

    /**
     * Registered listeners, each present at most once, kept in the order added.
     */
    private val listeners: CopyOnWriteArrayList<CheckInListener> = CopyOnWriteArrayList()

    fun addListener(listener: CheckInListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, patchRedirect, false, 129).isSupported) {
            return
        }
        // A repeated registration is ignored, so each listener hears each result once.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    fun checkIn(request: CheckInRequest, listener: CheckInListener? = null) {
        if (PatchProxy.proxy(arrayOf(request, listener), this, patchRedirect, false, 124).isSupported) {
            return
        }
        requestCheckIn(request, listener)
    }

    /**
     * Keys in params must match CheckInRequest's serialized field names for their values to reach
     * the request.
     */
    fun checkInWithParams(params: Map<String, Any?>, listener: CheckInListener? = null) {
        if (PatchProxy.proxy(arrayOf(params, listener), this, patchRedirect, false, 132).isSupported) {
            return
        }
        // The map is serialized to JSON by Gson, then parsed back into a request.
        val jsonParams = GsonHolder.getInstance().getGson().toJson(params)
        val request = GsonHolder.getInstance().getGson().fromJson(
            jsonParams,
            CheckInRequest::class.java
        )
        checkIn(request, listener)
    }

    /**
     * Each attempt, retries included, starts a new quality event and builds a fresh service and
     * call; a missing scene is sent as 1.
     */
    private fun requestCheckIn(request: CheckInRequest, listener: CheckInListener?) {
        if (PatchProxy.proxy(arrayOf(request, listener), this, patchRedirect, false, 123).isSupported) {
            return
        }
        QualityStat.start(BusinessScene.Account.CheckIn, QualityEventBuilder().setCategory("check-in")
                .addExtra("scene", request.scene ?: 1))
        val service = ApiServiceFactory.createService(UserApiService::class.java)
        val call = service.checkIn(
            request.scene ?: 1,
            2989,
            request.oauthName,
            request.oauthAvatarUrl,
            request.oauthPlatform
        )
        // The same request serves for reporting and for retrying, so every retry sends identical
        // fields.
        call.a(CheckInCallback(request, listener, request))
    }

    private fun retryOrFail(request: CheckInRequest, listener: CheckInListener?) {
        if (PatchProxy.proxy(arrayOf(request, listener), this, patchRedirect, false, 133).isSupported) {
            return
        }
        // With MAX_RETRY_COUNT 3, the first failure makes the count 1 and sends again, and the
        // second makes it 2 and sends again. The third makes it 3 and reports failure, so three
        // calls are made before listeners hear of it.
        retryCount = retryCount + 1
        if (retryCount < MAX_RETRY_COUNT) {
            requestCheckIn(request, listener)
        } else {
            // Reset so the next checkIn starts with a fresh set of attempts.
            retryCount = 0
            reportCheckInStatus(false)
            val errorCode = -1
            listener?.onCheckInResult(request.scene ?: errorCode, false, null)
            notifyListeners(request.scene ?: errorCode, false, null)
            QualityStat.fail(
                BusinessScene.Account.CheckIn,
                true,
                QualityEventBuilder().setCategory("check-in")
            )
        }
    }

    private fun notifyListeners(code: Int, success: Boolean, response: CheckInResponse?) {
        if (PatchProxy.proxy(arrayOf(code, success, response), this, patchRedirect, false, 126).isSupported) {
            return
        }
        // Walks from the last-added listener to the first, reading the size once before the loop.
        var index = listeners.size - 1
        while (index >= 0) {
            listeners[index--].onCheckInResult(code, success, response)
        }
    }

    fun reportCheckInStatus(success: Boolean) {
        if (PatchProxy.proxy(arrayOf(success), this, patchRedirect, false, 127).isSupported) {
            return
        }
        // Status 0 is reported for success and 1 for failure under one fixed monitor key.
        val errorCode = if (success) 0 else 1
        MonitorReporter.reportStatusRate(
            "account_checkin_status_in_login",
            errorCode,
            null
        )
    }

    /**
     * Only registered listeners are notified, with code 10000 in both outcomes. When nothing is
     * stored, they still get success with whatever cachedResponse already holds, possibly null.
     */
    fun restoreFromDisk() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 134).isSupported) {
            return
        }
        try {
            AppLogger.debug("CheckInManager", "start read check in data from disk")
            // An empty stored string counts as no saved data and leaves cachedResponse unchanged.
            val localCheckInJson = getValue(CHECK_IN_DATA, "", CHECK_IN_LOCAL_DATA).takeIf { it.isNotEmpty() }
            if (localCheckInJson != null) {
                cachedResponse = GsonHolder.getInstance().getGson().fromJson(
                    localCheckInJson,
                    CheckInResponse::class.java
                )
            }
            val errorCode = 10000
            notifyListeners(errorCode, true, cachedResponse)
        } catch (e: Exception) {
            e.printStackTrace()
            val errorCode = 10000
            notifyListeners(errorCode, false, null)
        }
    }

    /**
     * Serialization or storage errors are printed and swallowed, so CheckInCallback still updates
     * cachedResponse afterwards.
     */
    fun saveToDisk(response: CheckInResponse) {
        if (PatchProxy.proxy(arrayOf(response), this, patchRedirect, false, 131).isSupported) {
            return
        }
        try {
            val json = GsonHolder.getInstance().getGson().toJson(response)
            putValue(json, CHECK_IN_DATA, CHECK_IN_LOCAL_DATA)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
