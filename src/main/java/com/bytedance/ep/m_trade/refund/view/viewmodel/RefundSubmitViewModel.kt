/*
 * Handles the image upload and the arbitration submit for a refund. uploadImages hands the local
 * paths of a list of RefundMedia to the upload service and registers this view model as its
 * listener. The listener callbacks then update each item's state and url by index and post the
 * overall uploadState. commitArbitrate sends the uploaded image urls with the description and the
 * arbitration choice, and reports through submitStatus.
 */
package com.bytedance.ep.m_trade.refund.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.i_upload.IUploadService
import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.refund.model.RefundMedia
import com.bytedance.ep.m_trade.refund.model.SubmitStatus
import com.bytedance.ep.m_homework.model.UploadState
import com.bytedance.ep.m_trade.refund.view.viewholder.RefundImageItem2
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apitrade.ArbitrateRefundV2Response
import com.bytedance.ep.rpc_idl.rpc.TradeService
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import unnamed.trackRefundApi
import unnamed.trackRefundError
import unnamed.trackRefundResponse

class RefundSubmitViewModel : ViewModel(), UploadListener {

    private val uploadState = MutableLiveData<UploadState>()
    private val submitStatus = MutableLiveData<SubmitStatus>()
    /**
     * Holds the batch being uploaded, in the same order as the paths given to the uploader, so a
     * callback index maps to its RefundMedia; it is null outside an upload, which makes late
     * callbacks do nothing.
     */
    private var refundItems: List<RefundMedia>? = null

    fun getUploadState() = uploadState

    fun getSubmitStatus() = submitStatus

    override fun onStatus(status: String) = Unit

    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        // The image uploader reports a failed file's index here (-1 when the event has none),
        // so an index outside the batch changes nothing.
        refundItems?.getOrNull(progress)?.setState(UploadState.Failure)
    }

    /**
     * Treated as the end of the whole batch: marks the upload successful and drops the batch
     * reference.
     */
    override fun onPathReady(response: String) {
        uploadState.postValue(UploadState.Success)
        refundItems = null
    }

    override fun onBytesSent(bytes: Long) = Unit

    /**
     * Any failure ends the batch, and the index is not used, so each item keeps the state that
     * earlier callbacks gave it.
     */
    override fun onUploadFail(index: Int, message: String, e: Exception?) {
        uploadState.postValue(UploadState.Failure)
        refundItems = null
    }

    override fun onPathUpdated(onPath: String, updatePath: String?) {
        super.onPathUpdated(onPath, updatePath)
    }

    override fun onSuccess(index: Int, url: String?) {
        super.onSuccess(index, url)
        // A null url is stored as an empty string while the item is still marked Success.
        refundItems?.get(index)?.apply {
            setState(UploadState.Success)
            setNetUrl(url ?: "")
        }
    }

    fun uploadImages(models: List<RefundMedia>) {
        // Posted before the service is looked up; if no IUploadService is registered, no upload
        // starts and the state stays at Progress(0L).
        uploadState.postValue(UploadState.Progress(0L))
        refundItems = models
        val images = models.map { model -> model.getLocalPath() }
        val imageMedia = ImageMedia(images)
        ServiceManager.getService(IUploadService::class.java)?.uploadFile(imageMedia, this)
    }

    fun commitArbitrate(orderId: Long,
                        refundId: Long,
                        bitmaps: MutableList<DiffableItem>,
                        describe: String, agreeArbitrate: Boolean) {
        // Ignores calls while a submit is in flight or after it has succeeded; Error permits a
        // retry.
        if (submitStatus.value == SubmitStatus.Submitting || submitStatus.value == SubmitStatus.Success) {
            return
        }
        // Collect the uploaded image urls; any image not yet uploaded blocks the submit
        val list = mutableListOf<String>()
        var allSuccess = true
        for (item in bitmaps) {
            // Items that are not RefundImageItem2 are skipped and do not affect allSuccess.
            val viewItem = item as? RefundImageItem2 ?: continue
            val model = viewItem.model
            if (model.getState() == UploadState.Success) {
                list.add(model.getUrl())
            } else {
                allSuccess = false
            }
        }

        // Example: three image items with two at Success and one still uploading give a toast,
        // send no request and leave submitStatus unchanged, so a later tap can submit.
        if (!allSuccess) {
            ToastUtils.showToast(AppHolder.applicationContext,
                AppHolder.applicationContext.getString(TradeResources.string.refund_image_upload_unfinished))
            return
        }

        // Set synchronously so the guard blocks a second call at once; this requires the main
        // thread.
        submitStatus.value = SubmitStatus.Submitting
        // The url list is sent as one JSON array string, for example ["u1","u2"], and an empty
        // list is sent as [].
        ApiServiceFactory.createService(TradeService::class.java)
            .arbitrateRefundV2(orderId, refundId, GsonHolder.getInstance().getGson().toJson(list), describe, agreeArbitrate)
            .enqueue(object : Callback<ApiResponse<ArbitrateRefundV2Response>> {
                override fun onResponse(call: Call<ApiResponse<ArbitrateRefundV2Response>>?,
                                        response: SsResponse<ApiResponse<ArbitrateRefundV2Response>>?) {

                    // Success needs the HTTP call, the API status and non-null data; anything else
                    // posts Error and reopens the guard.
                    if (response != null && response.isSuccessful && response.body()?.isApiOk == true
                        && response.body()?.data != null) {
                        submitStatus.postValue(SubmitStatus.Success)
                        response.trackRefundApi()
                        LogHelper.debug("OrderRefund", "commitArbitrate Successful")
                    } else {
                        submitStatus.postValue(SubmitStatus.Error)
                        trackRefundResponse(response)
                        LogHelper.debug("OrderRefund", "commitArbitrate unSuccessful")
                    }
                }

                override fun onFailure(call: Call<ApiResponse<ArbitrateRefundV2Response>>?, throwable: Throwable?) {
                    submitStatus.postValue(SubmitStatus.Error)
                    trackRefundError(throwable)
                    LogHelper.debug("OrderRefund", "commitArbitrate Failure")
                }
            })
    }

}
