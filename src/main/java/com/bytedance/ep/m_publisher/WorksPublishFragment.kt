/*
 * Shows an upload-status panel in a host container, uploads the chosen media, then creates or
 * edits a works record and sends an IM message that points to it. beginUploadWorks adds or shows
 * the fragment and hands chooseList to UploadManager2, which is given this fragment as its
 * PublishCallback. onSuccess then picks createWorks or editWorks, and each of these calls
 * sendWorksMessage once a response succeeds. A single HandlerWrapper queue holds the delayed
 * cancel-button reveal and the delayed auto-hide, and it is cleared on cancel, on failure and on
 * message success. Every path logs a send result and reports a numbered outcome to BusinessScene.
 */
package com.bytedance.ep.m_publisher

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.bytedance.bd.permission.wapper.HandlerWrapper
import com.bytedance.ep.analytics.WorksEventHelper
import com.bytedance.ep.basebusiness.publisher.OpenWorksHelper
import com.bytedance.ep.basebusiness.utils.reportSuccess
import com.bytedance.ep.basebusiness.utils.reportError
import com.bytedance.ep.basebusiness.utils.reportFailure
import com.bytedance.ep.basebusiness.utils.reportResponseFailure
import com.bytedance.ep.i_publisher.PublishCallback
import com.bytedance.ep.i_publisher.PublishCallbackHolder
import com.bytedance.ep.i_publisher.PublisherParams
import com.bytedance.ep.i_publisher.WorksUploader
import com.bytedance.ep.i_publisher.model.WorksMediaModel
import com.bytedance.ep.m_publisher.databinding.WorksPublishBinding
import com.bytedance.ep.m_publisher.im.WorksMessageSender
import com.bytedance.ep.m_publisher.im.content.WorksIMContent
import com.bytedance.ep.m_publisher.media.toMediaMeta
import com.bytedance.ep.m_publisher.upload.UploadManager2
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.model.ep.apiworks.CreateWorksResponse
import com.bytedance.ep.rpc_idl.model.ep.apiworks.EditWorksResponse
import com.bytedance.ep.rpc_idl.rpc.WorksApiService
import com.bytedance.ep.uikit.base.BaseFragment
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.v
import io.flutter.plugin.common.MethodChannel

class WorksPublishFragment : BaseFragment(R.layout.fragment_works_publish), PublishCallback,
    WorksUploader {

    companion object {
        const val TAG = "works_publish_fragment"
        const val PARAMS = "params"

        /**
         * Stores the params as a Serializable under PARAMS; initData reads them back when the
         * fragment attaches.
         */
        fun newInstance(params: PublisherParams): WorksPublishFragment {
            val fragment = WorksPublishFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val binding: WorksPublishBinding by FragmentBindingProperty(WorksPublishBinding::class.java)
    private val uploadManager = UploadManager2(this)
    private val imServiceManager = WorksMessageSender()
    /**
     * Media to upload and to serialize into the create or edit request; setWorksMediaList replaces
     * it.
     */
    private val chooseList = mutableListOf<WorksMediaModel>()
    /**
     * One queue for all delayed tasks, so removeCallbacksAndMessages(null) drops both the cancel
     * reveal and any pending hide.
     */
    private val handle = HandlerWrapper(null)
    private var params: PublisherParams? = null
    var text: String? = null
    var isPublic: Boolean = false
    /**
     * Clears queued tasks before resetting, so an 8000 ms cancel reveal cannot show the button
     * after the upload is abandoned.
     */
    fun cancelUpload() {
        handle.removeCallbacksAndMessages(null)
        uploadManager.reset()
    }

    /**
     * Returns true while the panel is visible, so back presses are consumed only while it is
     * shown.
     */
    override fun onBackPressed(): Boolean {
        return isVisible
    }

    override fun onDestroy() {
        uploadManager.reset()
        super.onDestroy()
    }

    override fun onSuccess() {
        publishWorks()
    }

    private fun initView() {
        // A user cancel takes the same path as a failed upload: the caller gets onFailed, the
        // error shows, and the panel hides after one second.
        binding.uploadStatus.setCancelClickListener {
            binding.uploadStatus.setCancelUploadVisible(false)
            cancelUpload()
            uploadFailed()
        }
    }

    /**
     * Upload failure before any works exists, so it logs an empty works id and reports code
     * -30000.
     */
    override fun onFailed() {
        uploadFailed()
        logWorksSendResults("fail", "")
        BusinessScene.Works.Publish.reportFailure(-30000)
    }

    /**
     * Missing or wrongly typed arguments leave params null, chooseList empty and isPublic false.
     */
    private fun initData() {
        params = arguments?.getSerializable(PARAMS) as? PublisherParams
        chooseList.clear()
        chooseList.addAll(params?.worksList ?: arrayListOf())
        text = params?.text
        isPublic = params?.isPublic ?: false
    }

    // A known works id other than "0" means an existing works is edited.
    private fun publishWorks() {
        val worksId = params?.worksId
        if (worksId.isNullOrEmpty() || worksId == "0") {
            createWorks()
        } else {
            editWorks()
        }
    }

    /**
     * Notifies the caller before showing the error. After 1000 ms it hides the panel, allowing
     * state loss so the hide still commits if the host has already saved its state.
     */
    fun uploadFailed() {
        PublishCallbackHolder.callback?.onFailed()
        binding.uploadStatus.showError(getString(R.string.upload_fail))
        handle.removeCallbacksAndMessages(null)
        handle.postDelayed({
            val transaction = parentFragmentManager.beginTransaction()
            transaction.hide(this)
            transaction.commitNowAllowingStateLoss()
        },1000)
    }

    /**
     * Creates a works from the params: courseId is parsed to Long (non-numeric gives null), text
     * is trimmed, media is sent as a JSON list of media metas, and visibility is 2 when public and
     * 1 otherwise.
     */
    private fun createWorks() {
        val service = ApiServiceFactory.createService(WorksApiService::class.java)
        service.createWorks(
            params?.courseId?.toLongOrNull(),
            params?.text?.trim(),
            GsonHolder.getInstance().getGson().toJson(chooseList.map { it.toMediaMeta() }),
            if (params?.isPublic == true) 2 else 1
        ).enqueue(object : Callback<ApiResponse<CreateWorksResponse>> {
            override fun onFailure(call: Call<ApiResponse<CreateWorksResponse>>?, t: Throwable?) {
                uploadFailed()
                logWorksSendResults("fail", "")
                BusinessScene.Works.Publish.reportError(t)
            }

            override fun onResponse(
                call: Call<ApiResponse<CreateWorksResponse>>?,
                response: v<ApiResponse<CreateWorksResponse>>?,
            ) {
                // A null response, a non-2xx status and an API-level error code all count as
                // failure with code -30001.
                if (response == null || !response.isSuccessful || !response.isResponseOk()) {
                    uploadFailed()
                    logWorksSendResults("fail", "")
                    BusinessScene.Works.Publish.reportResponseFailure(response, -30001)
                    return
                }
                // A successful response without data is also a failure, so sendWorksMessage runs
                // only with a server-confirmed result.
                val data = response.body()?.data ?: run {
                    uploadFailed()
                    logWorksSendResults("fail", "")
                    BusinessScene.Works.Publish.reportResponseFailure(response, -30001)
                    return
                }
                // A missing id becomes "", and the message is still sent with it.
                val worksId = data.worksId ?: ""
                sendWorksMessage(worksId)
            }
        })
    }

    /**
     * Edits the works whose id comes from params, parsed to Long. No visibility is sent, and
     * failures report code -30002.
     */
    private fun editWorks() {
        val service = ApiServiceFactory.createService(WorksApiService::class.java)
        val worksId = params?.worksId?.toLongOrNull()
        service.editWorks(
            worksId,
            params?.text?.trim(),
            GsonHolder.getInstance().getGson().toJson(chooseList.map { it.toMediaMeta() })
        ).enqueue(object : Callback<ApiResponse<EditWorksResponse>> {
            override fun onFailure(call: Call<ApiResponse<EditWorksResponse>>?, t: Throwable?) {
                uploadFailed()
                val worksIdStr = params?.worksId ?: ""
                // A transport failure logs the known works id, while response failures below log
                // "".
                logWorksSendResults("fail", worksIdStr)
                BusinessScene.Works.Publish.reportError(t)

            }

            override fun onResponse(
                call: Call<ApiResponse<EditWorksResponse>>?,
                response: v<ApiResponse<EditWorksResponse>>?,
            ) {
                if (response == null || !response.isSuccessful || !response.isResponseOk()) {
                    uploadFailed()
                    logWorksSendResults("fail", "")
                    BusinessScene.Works.Publish.reportResponseFailure(response, -30002)
                    return
                }
                // Data is only checked for presence; the id sent on comes from params, not the
                // response.
                response.body()?.data ?: run {
                    uploadFailed()
                    logWorksSendResults("fail", "")
                    BusinessScene.Works.Publish.reportResponseFailure(response, -30002)
                    return
                }
                val worksIdStr = params?.worksId ?: ""
                sendWorksMessage(worksIdStr)
            }
        })
    }

    /**
     * Reuses this instance if it is already registered under the tag, and otherwise adds it there.
     * commitNow runs synchronously, so the view and binding exist before uploadStatus is touched
     * below.
     */
    override fun beginUploadWorks(fragmentManager: FragmentManager, layoutContainer: Int) {
        if (fragmentManager.findFragmentByTag("works_publish_fragment") == this) {
            val transaction = fragmentManager.beginTransaction()
            transaction.show(this)
            transaction.commitNow()
        } else {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(layoutContainer, this, "works_publish_fragment")
            transaction.commitNow()
        }
        binding.uploadStatus.showProgress(getString(R.string.works_uploading))
        uploadManager.submit(chooseList)
        // Offer cancelling once the upload has been running for a while.
        handle.postDelayed({
            binding.uploadStatus.setCancelUploadVisible(true)
        }, 8000)
    }

    /**
     * Sends to params.conversationId a JSON WorksIMContent carrying the works id and course id.
     */
    private fun sendWorksMessage(worksId: String) {
        val taskId = params?.conversationId ?: ""
        val courseId = params?.courseId ?: ""
        imServiceManager.send(
            taskId,
            GsonHolder.getInstance().getGson().toJson(WorksIMContent(worksId, courseId)),
            result = object : MethodChannel.Result {
                // Hides the panel and reports success to the caller before checking the result; a
                // null result is then logged as "fail" with code -30003.
                override fun success(result: Any?) {
                    handle.removeCallbacksAndMessages(null)
                    OpenWorksHelper.updateRefundTimes(params?.isPublic ?: false)
                    val transaction = parentFragmentManager.beginTransaction()
                    transaction.hide(this@WorksPublishFragment)
                    transaction.commitNow()
                    PublishCallbackHolder.callback?.onSuccess()
                    if (result == null) {
                        logWorksSendResults("fail", worksId)
                        BusinessScene.Works.Publish.reportFailure(-30003)
                    } else {
                        logWorksSendResults("success", worksId)
                        BusinessScene.Works.Publish.reportSuccess {
                            it.addExtra("works_id", worksId)
                        }
                    }
                }

                // These two callbacks do nothing, so the panel stays in its current state.
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                }

                override fun notImplemented() {
                }
            },
        )
    }

    /**
     * Carries the uri over from old entries with the same path before replacing the list; for
     * example, a new item with path "a" gets the uri of an old item with path "a". If several old
     * items share a path, the last match wins.
     */
    override fun setWorksMediaList(worksList: List<WorksMediaModel>) {
        worksList.forEach { new ->
            chooseList.forEach { old ->
                if (new.path == old.path) {
                    new.uri = old.uri
                }
            }
        }
        chooseList.clear()
        chooseList.addAll(worksList)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attach happens inside the commitNow in beginUploadWorks, so params and chooseList are
        // loaded before submit runs.
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Reads counts from chooseList at the time of the call. Types 0 or 10 count as images and 1 or
     * 11 as videos, so two type-0 items and one type-11 item give 2 and 1.
     */
    private fun logWorksSendResults(result: String, worksId: String) {
        val taskId = params?.conversationId
        val courseId = params?.courseId
        // entrance is kept only when the logExtra value is a String; any other value gives null.
        val entrance = params?.logExtra?.get("entrance") as? String
        // Flag "1" when text is non-empty and "0" when it is null or empty.
        val text = params?.text.isNullOrEmpty().not().let { if (it) "1" else "0" }
        val filesImageCount =
            chooseList.count { it.type == 0 || it.type == 10 }
                .toLong()
        val filesVideoCount =
            chooseList.count { it.type == 1 || it.type == 11 }
                .toLong()
        WorksEventHelper.logWorksSendResult(
            taskId,
            courseId,
            entrance,
            text,
            filesImageCount,
            worksId,
            result,
            filesVideoCount
        )
    }
}
