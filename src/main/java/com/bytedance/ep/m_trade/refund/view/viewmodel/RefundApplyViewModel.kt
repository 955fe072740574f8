/*
 * Backs a refund application screen. loadRefundRender fetches the form's render data and reports
 * its progress through pageState. submitRefund sends either a new refund order or an edit of an
 * existing one and reports the outcome through submitStatus. The view observes the four LiveData
 * fields through the getters. Network callbacks post their results, while the submit guard state
 * is set synchronously.
 */
package com.bytedance.ep.m_trade.refund.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.m_trade.refund.model.SubmitStatus
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apitrade.EditRefundV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.RefundOrderV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.RefundRenderV2Response
import com.bytedance.ep.rpc_idl.model.ep.trade.order.RefundApplyReason
import com.bytedance.ep.rpc_idl.rpc.TradeService
import com.bytedance.ep.utils.LogHelper
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.services.apm.api.EnsureManager
import unnamed.trackRefundApi
import unnamed.trackRefundError
import unnamed.trackRefundResponse

class RefundApplyViewModel : ViewModel() {

    /**
     * Holds Loading, Success or Error for the render request; Error carries the exception or
     * throwable that ended it.
     */
    private val pageState = MutableLiveData<PageListState>()
    private val renderResult = MutableLiveData<RefundRenderV2Response>()
    private val applyReason = MutableLiveData<RefundApplyReason?>()
    /**
     * Null until the first submit; Submitting and Success block further submits, while Error
     * allows a retry.
     */
    private val submitStatus = MutableLiveData<SubmitStatus?>()

    fun getPageState() = pageState

    fun getRenderResult() = renderResult

    fun getApplyReason() = applyReason

    fun getSubmitStatus() = submitStatus

    /**
     * Uses setValue, so it must run on the main thread; submitRefund takes its reason as a
     * parameter and does not read this field.
     */
    fun setApplyReason(reason: RefundApplyReason) {
        applyReason.value = reason
    }

    /**
     * A null id posts Error with a plain Throwable and reports the unexpected case through
     * EnsureManager without sending any request.
     */
    fun loadRefundRender(refundId: Long?) {
        if (refundId == null) {
            pageState.postValue(PageListState.Error(Throwable("null")))
            EnsureManager.ensureNotReachHere("RefundApplyViewModel null")
            return
        }
        pageState.postValue(PageListState.Loading)

        ApiServiceFactory.createService(TradeService::class.java).refundRender(refundId)
            .enqueue(object : Callback<ApiResponse<RefundRenderV2Response>> {
                override fun onResponse(call: Call<ApiResponse<RefundRenderV2Response>>?,
                                        response: SsResponse<ApiResponse<RefundRenderV2Response>>?) {
                    val data = response?.body()?.data
                    // All four conditions must hold, so an HTTP success with an API-level failure,
                    // or an ok body without data, still takes the error branch.
                    if (response != null
                        && response.isSuccessful
                        && response.body()?.isApiOk == true
                        && data != null) {
                        renderResult.postValue(data)
                        pageState.postValue(PageListState.Success)
                        response.trackRefundApi()
                    } else {
                        // Each field falls back on its own: with no body the error becomes
                        // ApiException(-1, "unknown error"), and a body with errCode 1001 but no
                        // message gives ApiException(1001, "unknown error").
                        pageState.postValue(PageListState.Error(
                            ApiException(
                                response?.body()?.errCode ?: -1,
                                response?.body()?.message ?: "unknown error"
                            )
                        ))
                        trackRefundResponse(response)
                    }
                }

                override fun onFailure(call: Call<ApiResponse<RefundRenderV2Response>>?, throwable: Throwable?) {
                    // A null throwable is replaced with a default ApiException, so the posted
                    // Error always holds a cause.
                    pageState.postValue(PageListState.Error(throwable ?: ApiException(-1, "unknown error")))
                    trackRefundError(throwable)
                }
            })
    }

    fun submitRefund(refundId: Long?, reason: RefundApplyReason, refundAmount: Long, remark: String, isEdit: Boolean) {
        // Drops repeated calls while a request is in flight or after one has succeeded; only Error
        // or the initial null state lets a submit through.
        if (submitStatus.value == SubmitStatus.Submitting || submitStatus.value == SubmitStatus.Success) {
            return
        }

        if (refundId == null) {
            submitStatus.postValue(SubmitStatus.Error)
            EnsureManager.ensureNotReachHere("RefundApplyViewModel null")
            return
        }
        // Set with setValue rather than posted, so the guard above already sees Submitting before
        // this method returns; this means it must be called on the main thread.
        submitStatus.value = SubmitStatus.Submitting

        // A new application goes to refundOrderV2 and an edit goes to editRefundV2, both with the
        // reason's name and code, the amount and the remark; only the new-order branch calls the
        // tracking helpers.
        if (!isEdit) {
            ApiServiceFactory.createService(TradeService::class.java)
                .refundOrderV2(refundId, reason.name, reason.code, refundAmount, remark)
                .enqueue(object : Callback<ApiResponse<RefundOrderV2Response>> {
                    override fun onResponse(call: Call<ApiResponse<RefundOrderV2Response>>?,
                                            response: SsResponse<ApiResponse<RefundOrderV2Response>>?) {
                        if (response != null
                            && response.isSuccessful
                            && response.body()?.isApiOk == true) {
                            // Inside the callback object, this refers to the Callback, so the
                            // outer view model is passed explicitly to the companion helpers.
                            notifySubmitSuccess(this@RefundApplyViewModel)
                            response.trackRefundApi()
                        } else {
                            notifySubmitFailure(this@RefundApplyViewModel)
                            trackRefundResponse(response)
                        }

                    }

                    override fun onFailure(call: Call<ApiResponse<RefundOrderV2Response>>?, throwable: Throwable?) {
                        notifySubmitFailure(this@RefundApplyViewModel)
                        trackRefundError(throwable)
                    }
                })
        } else {
            ApiServiceFactory.createService(TradeService::class.java)
                .editRefundV2(refundId, reason.name, reason.code, refundAmount, remark)
                .enqueue(object : Callback<ApiResponse<EditRefundV2Response>> {
                    override fun onResponse(call: Call<ApiResponse<EditRefundV2Response>>?,
                                            response: SsResponse<ApiResponse<EditRefundV2Response>>?) {
                        if (response != null
                            && response.isSuccessful
                            && response.body()?.isApiOk == true) {
                            notifySubmitSuccess(this@RefundApplyViewModel)
                        } else {
                            notifySubmitFailure(this@RefundApplyViewModel)
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse<EditRefundV2Response>>?, throwable: Throwable?) {
                        notifySubmitFailure(this@RefundApplyViewModel)
                    }
                })
        }

    }

    /**
     * Result handlers shared by both submit branches; they post the final status, and only Error
     * reopens the guard.
     */
    companion object {

        private fun notifySubmitSuccess(viewModel: RefundApplyViewModel) {
            viewModel.submitStatus.postValue(SubmitStatus.Success)
            LogHelper.debug("OrderRefund", "submitRefundApply Successful")
        }

        private fun notifySubmitFailure(viewModel: RefundApplyViewModel) {
            viewModel.submitStatus.postValue(SubmitStatus.Error)
            LogHelper.debug("OrderRefund", "submitRefundApply Failure")
        }
    }

}
