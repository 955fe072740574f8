package com.bytedance.ep.m_trade.refund.view.viewmodel

import androidx.lifecycle.ab
import androidx.lifecycle.al

import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.m_trade.refund.model.SubmitStatus
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CancelRefundV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetRefundDetailV2Response
import com.bytedance.ep.rpc_idl.rpc.TradeService
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager

/**
 * Holds the refund detail screen state: page loading state, the loaded detail, and the status of a
 * cancel request.
 */
class RefundViewModel : al() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    val pageListState: ab<PageListState> = ab()
    val refundDetail: ab<GetRefundDetailV2Response> = ab()
    val submitStatus: ab<SubmitStatus> = ab()

    fun loadRefundDetail(refundId: Long?) {
        // When a patch handles this call, it replaces the whole load and nothing below runs.
        if (PatchProxy.proxy(arrayOf<Any?>(refundId), this, quickRedirect, false, 17198).isSupported) {
            return
        }
        // A missing id is reported as a page error at once, with no request sent.
        if (refundId == null) {
            pageListState.b(PageListState.Error(Throwable("null")))
            EnsureManager.ensureNotReachHere("RefundDetail null")
            return
        }
        // Loading is posted before the request so the page shows progress until a callback sets
        // Error or Success.
        pageListState.b(PageListState.Loading)
        ApiServiceFactory.createService(TradeService::class.java).getRefundDetailV2(refundId)
                .a(object : e<ApiResponse<GetRefundDetailV2Response>> {
                    override fun onFailure(call: b_2<ApiResponse<GetRefundDetailV2Response>>?, t: Throwable?) {
                        if (PatchProxy.proxy(arrayOf(call, t), this, quickRedirect, false, 17197).isSupported) {
                            return
                        }
                        pageListState.b(PageListState.Error(t ?: ApiException(-1, "unknown error")))
                        trackRefundError(t)
                    }

                    override fun onResponse(call: b_2<ApiResponse<GetRefundDetailV2Response>>?,
                                            response: v<ApiResponse<GetRefundDetailV2Response>>?) {
                        if (PatchProxy.proxy(arrayOf(call, response), this, quickRedirect, false, 17196).isSupported) {
                            return
                        }
                        // The page only counts as loaded when the HTTP call succeeded, the API
                        // reports ok, and data is present; a missing body falls back to code -1
                        // and "unknown error".
                        val result = response?.e()?.data
                        if (response?.d() != true || response.e()?.isApiOk() != true || result == null) {
                            pageListState.b(PageListState.Error(ApiException(response?.e()?.errCode
                                    ?: -1, response?.e()?.message ?: "unknown error")))
                            trackRefundResponse(response)
                            return
                        }

                        // The detail is posted before Success, so observers of the state find the
                        // data already set.
                        refundDetail.b(result)
                        pageListState.b(PageListState.Success)
                        trackRefundApi(response)
                    }
                })
    }

    /**
     * Cancels a refund and reports progress through submitStatus.
     */
    fun cancelRefund(refundId: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(refundId), this, quickRedirect, false, 17199).isSupported) {
            return
        }

        // Drops the call while a status of Submitting or Success is set, so a cancel that went
        // through is not sent again.
        if (submitStatus.c() == SubmitStatus.Submitting || submitStatus.c() == SubmitStatus.Success) {
            return
        }
        if (refundId == null) {
            submitStatus.b(SubmitStatus.Error)
            EnsureManager.ensureNotReachHere("cancelRefund null")
            return
        }

        // Submitting is never posted here, so the guard above only stops repeats after a Success.
        ApiServiceFactory.createService(TradeService::class.java).cancelRefundV2(refundId)
                .a(object : e<ApiResponse<CancelRefundV2Response>> {
                    override fun onFailure(call: b_2<ApiResponse<CancelRefundV2Response>>?, t: Throwable?) {
                        if (PatchProxy.proxy(arrayOf(call, t), this, quickRedirect, false, 17195).isSupported) {
                            return
                        }
                        submitStatus.b(SubmitStatus.Error)
                        trackRefundError(t)
                        AppLogger.log("OrderRefund", "cancelRefund Failure")
                    }

                    override fun onResponse(call: b_2<ApiResponse<CancelRefundV2Response>>?,
                                            response: v<ApiResponse<CancelRefundV2Response>>?) {
                        if (PatchProxy.proxy(arrayOf(call, response), this, quickRedirect, false, 17194).isSupported) {
                            return
                        }
                        // Unlike loading, a successful cancel needs no data in the body; an ok
                        // HTTP status and API result are enough.
                        if (response?.d() != true || response.e()?.isApiOk() != true) {
                            submitStatus.b(SubmitStatus.Error)
                            trackRefundResponse(response)
                            AppLogger.log("OrderRefund", "cancelRefund unSuccessful")
                            return
                        }

                        submitStatus.b(SubmitStatus.Success)
                        trackRefundApi(response)
                        AppLogger.log("OrderRefund", "cancelRefund Successful")
                    }

                })
    }
}
