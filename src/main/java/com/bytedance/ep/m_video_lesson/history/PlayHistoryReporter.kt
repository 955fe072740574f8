/*
 * Sends batches of play-history records to the server as JSON and passes each successful reply to
 * registered listeners. Callers register lambdas with addListener and drop them with
 * removeListener. reportPlayHistory2 enqueues an asynchronous call. Its callback hands the records
 * to VideoHistoryCache on failure, or on a successful HTTP response gives the body to every
 * listener and then runs the caller's success lambda. Each method first asks PatchProxy whether to
 * skip its own body.
 */
package com.bytedance.ep.m_video_lesson.history

import com.bytedance.ep.m_video_lesson.security.VideoHistoryCache
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apihistory.HistoryRecord
import com.bytedance.ep.rpc_idl.model.ep.apihistory.ReportPlayHistoryResponse
import com.bytedance.ep.rpc_idl.rpc.HistoryApiService
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import java.util.concurrent.CopyOnWriteArraySet

object PlayHistoryReporter {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Copy-on-write set, so the loop in dispatchResponse walks a snapshot even if listeners are
     * added or removed meanwhile. Adding an equal lambda twice keeps one entry, and removal needs
     * that same lambda.
     */
    private val listeners = CopyOnWriteArraySet<(response: ApiResponse<ReportPlayHistoryResponse>) -> Unit>()

    private fun dispatchResponse(response: ApiResponse<ReportPlayHistoryResponse>) {
        // When PatchProxy reports the call as supported, the method returns without notifying any
        // listener.
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, this.changeQuickRedirect, false, 19684).isSupported) {
            return;
        }
        for (listener in listeners) {
            listener.invoke(response);
        }
        return;
    }

    fun addListener(listener: (response: ApiResponse<ReportPlayHistoryResponse>) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, this.changeQuickRedirect, false, 19685).isSupported) {
            return;
        }
        listeners.add(listener);
        return;
    }

    fun removeListener(listener: (response: ApiResponse<ReportPlayHistoryResponse>) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, this.changeQuickRedirect, false, 19686).isSupported) {
            return;
        }
        listeners.remove(listener);
        return;
    }

    /**
     * The success lambda defaults to doing nothing, so callers that only rely on listeners can
     * omit it.
     */
    fun reportPlayHistory2(records: List<HistoryRecord>, success: (() -> Unit) = {}) {
        if (PatchProxy.proxy(arrayOf<Any?>(records, success), this, this.changeQuickRedirect, false, 19687).isSupported) {
            return;
        }
        // Records are serialised with the shared Gson instance. The call is only enqueued, so this
        // method returns before any result and both callbacks run later.
        ApiServiceFactory.createService(HistoryApiService::class.java)
                .reportPlayHistory(GsonHolder.Companion.getInstance().getGson().toJson(records), 1, null, "2.0")
                .enqueue(
                object : Callback<ApiResponse<ReportPlayHistoryResponse>> {

                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun onFailure(call: Call<ApiResponse<ReportPlayHistoryResponse>>, error: Throwable) {
                        if (PatchProxy.proxy(arrayOf<Any?>(call, error), this, this.changeQuickRedirect, false, 19682).isSupported) {
                            return;
                        }
                        // Keep the records locally when the report could not be sent
                        VideoHistoryCache.storeHistory(records);
                        return;
                    }

                    override fun onResponse(call: Call<ApiResponse<ReportPlayHistoryResponse>>, response: SsResponse<ApiResponse<ReportPlayHistoryResponse>>?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(call, response), this, this.changeQuickRedirect, false, 19681).isSupported) {
                            return;
                        }
                        // A null response ends here: nothing is cached, no listener runs and
                        // success is not invoked.
                        if (response == null) {
                            return;
                        }
                        // A response that is not successful also falls through: the records are
                        // not cached here, unlike in onFailure.
                        if (response.isSuccessful()) {
                            val body = response.body();
                            // Listeners receive the body before the caller's success lambda runs.
                            dispatchResponse(body);
                            success.invoke();
                        }
                        return;
                    }
                }
        );
        return;
    }
}
