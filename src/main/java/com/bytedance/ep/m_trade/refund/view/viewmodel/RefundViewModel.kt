/*
 * Loads a refund's detail and cancels a refund through TradeService, reporting progress through
 * three LiveData fields that a screen can observe. loadRefundDetail moves pageListState from
 * Loading to Success or Error, and puts the fetched response in refundDetail before Success.
 * cancelRefund moves submitStatus through Submitting to Success or Error. The callbacks use
 * postValue, so they may run off the main thread, while cancelRefund sets Submitting through value
 * and so must be called on the main thread. Failures and rejected responses go to trackRefundError
 * or trackRefundResponse, and successes go to trackRefundApi.
 */
package com.bytedance.ep.m_trade.refund.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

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
import unnamed.trackRefundApi
import unnamed.trackRefundError
import unnamed.trackRefundResponse

class RefundViewModel : ViewModel() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Load state of the detail page; Loading is posted before each request.
     */
    val pageListState: MutableLiveData<PageListState> = MutableLiveData()
    /**
     * Posted only after a successful load, and before Success is posted on pageListState.
     */
    val refundDetail: MutableLiveData<GetRefundDetailV2Response> = MutableLiveData()
    val submitStatus: MutableLiveData<SubmitStatus> = MutableLiveData()

    fun loadRefundDetail(refundId: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(refundId), this, quickRedirect, false, 17198).isSupported) {
            return
        }
        // A null id posts an Error whose Throwable message is "null", reports through
        // EnsureManager, and sends no request.
        if (refundId == null) {
            pageListState.postValue(PageListState.Error(Throwable("null")))
            EnsureManager.ensureNotReachHere("RefundDetail null")
            return
        }
        pageListState.postValue(PageListState.Loading)
        ApiServiceFactory.createService(TradeService::class.java).getRefundDetailV2(refundId)
                .a(object : e<ApiResponse<GetRefundDetailV2Response>> {
                    override fun onFailure(call: b_2<ApiResponse<GetRefundDetailV2Response>>?, t: Throwable?) {
                        if (PatchProxy.proxy(arrayOf(call, t), this, quickRedirect, false, 17197).isSupported) {
                            return
                        }
                        // A null throwable is replaced by ApiException(-1, "unknown error"), so
                        // the Error state always carries an exception.
                        pageListState.postValue(PageListState.Error(t ?: ApiException(-1, "unknown error")))
                        trackRefundError(t)
                    }

                    override fun onResponse(call: b_2<ApiResponse<GetRefundDetailV2Response>>?,
                                            response: v<ApiResponse<GetRefundDetailV2Response>>?) {
                        if (PatchProxy.proxy(arrayOf(call, response), this, quickRedirect, false, 17196).isSupported) {
                            return
                        }
                        // data is read first so that the check below can also reject an ok
                        // response that has no data.
                        val result = response?.e()?.data
                        // The load fails when d() is not true, when isApiOk is not true, or when
                        // data is null. The code and message come from the body when it is
                        // present, else -1 and "unknown error".
                        if (response?.d() != true || response.e()?.isApiOk != true || result == null) {
                            pageListState.postValue(PageListState.Error(ApiException(response?.e()?.errCode
                                    ?: -1, response?.e()?.message ?: "unknown error")))
                            trackRefundResponse(response)
                            return
                        }

                        refundDetail.postValue(result)
                        pageListState.postValue(PageListState.Success)
                        response.trackRefundApi()
                    }
                })
    }

    fun cancelRefund(refundId: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(refundId), this, quickRedirect, false, 17199).isSupported) {
            return
        }

        // Ignores repeat calls while a cancel is in flight or after one has succeeded; after
        // Error, a new attempt is allowed.
        if (submitStatus.value == SubmitStatus.Submitting || submitStatus.value == SubmitStatus.Success) {
            return
        }
        // This check comes after the guard, so a null id posts nothing once Success or Submitting
        // is reached.
        if (refundId == null) {
            submitStatus.postValue(SubmitStatus.Error)
            EnsureManager.ensureNotReachHere("cancelRefund null")
            return
        }

        // Submitting is set before the request, so the guard above stops repeats while it is in flight.
        submitStatus.value = SubmitStatus.Submitting
        ApiServiceFactory.createService(TradeService::class.java).cancelRefundV2(refundId)
                .a(object : e<ApiResponse<CancelRefundV2Response>> {
                    override fun onFailure(call: b_2<ApiResponse<CancelRefundV2Response>>?, t: Throwable?) {
                        if (PatchProxy.proxy(arrayOf(call, t), this, quickRedirect, false, 17195).isSupported) {
                            return
                        }
                        // Error reopens the guard above, so a later cancelRefund call can try
                        // again.
                        submitStatus.postValue(SubmitStatus.Error)
                        trackRefundError(t)
                        AppLogger.debug("OrderRefund", "cancelRefund Failure")
                    }

                    override fun onResponse(call: b_2<ApiResponse<CancelRefundV2Response>>?,
                                            response: v<ApiResponse<CancelRefundV2Response>>?) {
                        if (PatchProxy.proxy(arrayOf(call, response), this, quickRedirect, false, 17194).isSupported) {
                            return
                        }
                        // Unlike the detail load, a missing data field does not fail the cancel;
                        // only d() and isApiOk are checked.
                        if (response?.d() != true || response.e()?.isApiOk != true) {
                            submitStatus.postValue(SubmitStatus.Error)
                            trackRefundResponse(response)
                            AppLogger.debug("OrderRefund", "cancelRefund unSuccessful")
                            return
                        }

                        // Success keeps the guard at the top closed, so this view model sends no
                        // further cancel request.
                        submitStatus.postValue(SubmitStatus.Success)
                        response.trackRefundApi()
                        AppLogger.debug("OrderRefund", "cancelRefund Successful")
                    }

                })
    }
}
