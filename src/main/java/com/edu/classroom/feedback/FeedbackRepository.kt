/*
 * Sends classroom feedback to the server and reports each outcome to monitoring. Both calls build
 * a request carrying the app id from ClassroomConfig2, send it through FeedbackApi and attach side
 * effects. Failures are logged through FeedbackLogger and mapped to a numeric result code. A
 * successful submit also uploads the last ten minutes of cached logs. Every outcome reaches
 * FeedbackResultReporter, and the returned Single passes through applySchedulers before the caller
 * subscribes.
 */
package com.edu.classroom.feedback

import android.content.Context
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ALogUtils
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.feedback.apiservice.FeedbackApi
import com.edu.classroom.feedback.info.FeedbackInfoCollector
import com.edu.classroom.feedback.log.FeedbackLogger
import com.edu.classroom.feedback.log.FeedbackResultReporter
import com.edu.classroom.feedback.service.FeedbackService
import edu.drariza.feedback.GetProblemTypeListRequest
import edu.drariza.feedback.GetProblemTypeListResponse
import edu.drariza.feedback.SubmitFeedbackRequestV2
import edu.drariza.feedback.SubmitFeedbackResponseV2
import edu.drariza.feedback.UploadSourceType
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named

class FeedbackRepository @Inject constructor(
    @Named("roomId") private val roomId: String
) : FeedbackService {
    /**
     * Read from ClassroomConfig2 on every access rather than kept.
     */
    private val appContext: Context
        get() = ClassroomConfig2.instance.context

    /**
     * Created once, when the repository is constructed, so ClassroomConfig2.instance is read at
     * construction time.
     */
    private val feedbackApi =
        ClassroomConfig2.instance.networkService.create(FeedbackApi::class.java)

    private fun extractMessage(it: SubmitFeedbackResponseV2): String {
        return it.message
    }

    private fun onProblemListError(throwable: Throwable) {
        FeedbackLogger.e(
            "feedback_submit_fail",
            throwable
        )
        // The code is chosen in order: a server exception gives 2; otherwise a false
        // NetworkUtils.b gives -3; otherwise -1. It is always reported under the v2 key.
        val result = when {
            throwable is ApiServerException -> 2
            !NetworkUtils.b(appContext) -> -3
            else -> -1
        }
        FeedbackResultReporter.reportFeedbackResult(true, result)
    }

    private fun onSubmitError(useV2: Boolean, throwable: Throwable) {
        FeedbackLogger.e(
            "feedback_submit_fail",
            throwable
        )
        // Same order as above, with codes 3, -4 and -2; useV2 picks the v1 or v2 report key.
        val result = when {
            throwable is ApiServerException -> 3
            !NetworkUtils.b(appContext) -> -4
            else -> -2
        }
        FeedbackResultReporter.reportFeedbackResult(useV2, result)
    }

    private fun onSubmitSuccess(imgUrls: MutableList<String>?, body: String) {
        // 从缓存日志中提交，
        val logInfoRange = FeedbackInfoCollector.lastReportTime
        ALogUtils.uploadALog(
            logInfoRange - 10 * 60 * 1000L,
            logInfoRange,
            "feedback_$logInfoRange"
        )
        FeedbackLogger.i("feedback_submit_success")
        // 1 when no images were attached (null or empty), 0 otherwise; reported under the v2 key.
        val result =
            if (imgUrls.isNullOrEmpty()) 1 else 0
        FeedbackResultReporter.reportFeedbackResult(true, result)
    }

    override fun getProblemList(useV2: Boolean): Single<GetProblemTypeListResponse> {
        val request = GetProblemTypeListRequest.Builder()
            .app_id(ClassroomConfig2.instance.appProperty.aid)
            .build()
        // On failure, onSubmitError runs with the caller's useV2, so the code 3, -4 or -2 goes
        // under the key that useV2 selects. The error still reaches the subscriber.
        return feedbackApi.getProblemListAsync(request)
            .doOnError { onSubmitError(useV2, it) }
            .applySchedulers()
    }

    override fun submitFeedback(
        problemList: List<Int>,
        problemDesc: String?,
        imgUrls: MutableList<String>?,
        logUrls: MutableList<String>?,
        recordUrl: String?,
        extraInfo: String?,
        uploadSourceType: UploadSourceType
    ): Single<String> {
        val request = SubmitFeedbackRequestV2.Builder()
            .app_id(ClassroomConfig2.instance.appProperty.aid)
            .room_id(roomId)
            .problem_type_id_list(problemList)
            .problem_desc(problemDesc ?: "")
            .apply {
                // At most the first 9 images are sent; for example, 12 URLs become indices 0 to 8.
                // subList is a view backed by the caller's list.
                imgUrls?.let {
                    val num = if (it.size > 9) 9 else it.size
                    img_url(it.subList(0, num))
                }
                // Log URLs are capped at 3 in the same way. A null list, like a null recordUrl,
                // leaves its field unset.
                logUrls?.let {
                    val num = if (it.size > 3) 3 else it.size
                    log_url(it.subList(0, num))
                }
                recordUrl?.let {
                    record_url(it)
                }
            }
            .common_info(FeedbackInfoCollector.buildCommonInfo())
            .extra_info(extraInfo ?: "")
            .upload_source_type(uploadSourceType)
            .build()

        // The response is reduced to its message before doOnSuccess sees it. On error,
        // onProblemListError reports under the v2 key with code 2, -3 or -1.
        return feedbackApi.submitProblemV2(request)
            .map { extractMessage(it) }
            .doOnSuccess { onSubmitSuccess(imgUrls, it) }
            .doOnError { onProblemListError(it) }
            .applySchedulers()
    }

    companion object
}
