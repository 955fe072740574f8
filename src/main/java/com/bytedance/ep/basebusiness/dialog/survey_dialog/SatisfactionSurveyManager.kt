/*
 * Keeps the client-side state for satisfaction survey dialogs and sends survey calls to
 * ReportApiService. Survey card checks run on the IO dispatcher at most once per type code per
 * process, and their results are held in cardCache. The shown-dialog record lives in
 * SatisfactionSurveyStore, which this object reads, stamps and marks finished. Submitting a survey
 * sends the answers through a callback object, passes the returned record id to the caller, then
 * reports the outcome through SurveyDialogReporter.reportPublish. The launch counter is read from
 * storage and written back once per process.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.model.ep.apireport.CheckSurveyCardResponse
import com.bytedance.ep.rpc_idl.model.ep.apireport.Option
import com.bytedance.ep.rpc_idl.model.ep.apireport.SubmitSurveyRecordResponse
import com.bytedance.ep.rpc_idl.rpc.ReportApiService
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 满意度调研管理器
 */
object SatisfactionSurveyManager {

    /**
     * Results per type code, written only when a fetch returns without throwing.
     */
    private val cardCache = ConcurrentHashMap<Int, CheckSurveyCardResponse>()
    /**
     * Type codes already requested in this process; add() serves as both the check and the claim
     * in fetchCheckSurveyCard.
     */
    private val shownTypeCodes = CopyOnWriteArraySet<Int>()

    private val store = SatisfactionSurveyStore()
    /**
     * -1 means the count has not yet been read in this process; the first call to
     * getLaunchAppCount replaces it.
     */
    private var launchAppCount = -1

    fun getRecord(): SatisfactionSurveyRecord? {
        return store.getCurrentRecord()
    }

    fun getActiveDialogType(): Int? {
        val record = store.getCurrentRecord() ?: return null
        // A record is active only while over7days() is false; after that callers get null, even
        // though the store still holds the record.
        return if (!record.over7days()) {
            record.dialogType
        } else {
            null
        }
    }

    fun markSurveyFinished() {
        store.getCurrentRecord()?.let {
            // An already finished record is not rewritten; with no record at all the let block
            // never runs and nothing is saved.
            if (it.isFinishSurvey) return
            // The record is rebuilt rather than mutated, and showTime, dialogType and courseId
            // carry over unchanged.
            store.saveRecord(
                SatisfactionSurveyRecord(
                    showTime = it.showTime,
                    dialogType = it.dialogType,
                    isFinishSurvey = true,
                    courseId = it.courseId
                )
            )
        }
    }

    // 读取本次启动次数，并为下次启动存入加一后的值
    fun getLaunchAppCount(): Int {
        // Example: if 3 is stored, 3 is kept and returned for the rest of the process, and 4 is
        // written for the next launch.
        if (launchAppCount < 0) {
            launchAppCount = getValue("launch_app_count", 1, "repo_satisfaction_survey")
            putValue(launchAppCount + 1, "launch_app_count", "repo_satisfaction_survey")
        }
        return launchAppCount
    }

    // 每种类型只请求一次，之后返回缓存结果
    suspend fun fetchCheckSurveyCard(typeCode: Int): CheckSurveyCardResponse? = withContext(Dispatchers.IO) {
        // add() returns false when the type was claimed earlier, so the cached response, or null
        // if none was stored, comes back without a request.
        if (!shownTypeCodes.add(typeCode)) {
            return@withContext cardCache[typeCode]
        }

        try {
            val response = ApiServiceFactory.createService(ReportApiService::class.java)
                .checkSurveyCard(typeCode, null).a()
            val result = if (response.d()) {
                // A response whose check fails, or whose data is null, becomes a negative
                // CheckSurveyCardResponse that is cached like any other, so that type is not
                // requested again.
                response.e().data ?: CheckSurveyCardResponse(false, null, null)
            } else {
                CheckSurveyCardResponse(false, null, null)
            }
            cardCache[typeCode] = result
            result
        } catch (e: Exception) {
            AppLogger.info("SatisfactionSurvey", "checkSurveyCard Exception:$e")
            null
        }
    }

    /**
     * Stamps the record with the current time; isFinishSurvey is left to the constructor default.
     */
    fun saveRecord(dialogType: Int, courseId: Long? = null) {
        val nowTime = System.currentTimeMillis()
        val record = SatisfactionSurveyRecord(
            showTime = nowTime,
            dialogType = dialogType,
            courseId = courseId
        )
        store.saveRecord(record)
    }

    fun submitSurveyRecord2(
        recordId: Long? = null,
        dialogType: Int,
        courseId: Long? = null,
        score: Int? = null,
        rating: Int? = null,
        options: List<Option>? = null,
        comment: String? = null,
        callback: ((Long?) -> Unit)? = null,
        extraParams: Map<String, Any>? = null,
    ) {

        // Only each option's value goes to the server, as a JSON array string; null options send
        // null.
        val optionsJson = options?.map { it.value }?.let {
            GsonHolder.getInstance().getGson().toJson(it)
        }

        // Held until the request completes so the result always reaches the caller.
        val heldCallback = callback

        ApiServiceFactory.createService(ReportApiService::class.java)
            .submitSurveyRecord(
                recordId,
                dialogType,
                courseId,
                score,
                rating,
                optionsJson,
                comment,
                null
            ).a(object : e<ApiResponse<SubmitSurveyRecordResponse>> {
                override fun onFailure(
                    call: b_2<ApiResponse<SubmitSurveyRecordResponse>>?,
                    throwable: Throwable?
                ) {
                    // A failed call passes null to the callback and reports status 0.
                    heldCallback?.invoke(null)
                    SurveyDialogReporter.reportPublish(extraParams, null, false)
                }

                override fun onResponse(
                    call: b_2<ApiResponse<SubmitSurveyRecordResponse>>?,
                    response: v<ApiResponse<SubmitSurveyRecordResponse>>?
                ) {
                    // The callback can get null here as well, when the body or its data carries no
                    // record id.
                    val recordIdResponse = response?.e()?.data?.recordId
                    heldCallback?.invoke(recordIdResponse)
                    // Success is reported only when a response exists and both checks on it pass;
                    // the record id is reported either way.
                    SurveyDialogReporter.reportPublish(extraParams, recordIdResponse, response != null && response.d() && response.isResponseOk())
                }
            })
    }
}
