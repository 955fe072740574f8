/*
 * Exposes JavaScript bridge methods, registered by annotation under "classroom." and "lego."
 * names, through which a web page reports page lifecycle, logs, media state, sync data and answers
 * to a nullable host handler. Each method calls one host method with its parameters and answers
 * the page through the BridgeCallContext callback. close, pageLoad, sendLog and similar methods
 * reply with success at once, while getSyncStatus, sync, optionSubmit and quizSubmit reply only
 * from the callback the host invokes later. The isEnabled flag is the state shared across calls:
 * pageLoad and pageSwipe set it, while failure and disable clear it.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge

import android.os.Bundle
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeCallContext
import com.edu.classroom.base.utils.GsonHolder
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * module is used only to build the log tag, so several instances can be told apart in logs; host
 * may be null, and every call on it is a safe call that is skipped in that case.
 */
class LegoJsBridgeModule(
    private val host: JsBridgeHandler?,
    private val module: String,
) : BridgeAvailability {

    /**
     * Readable through BridgeAvailability but writable only inside this class; the shown code sets
     * it true in pageLoad and pageSwipe and false in disable and failure.
     */
    override var isEnabled: Boolean = false
        private set

    private var pendingSync: Boolean = false

    private val logTag: String = "LegoJsBridgeModule_$module"

    /**
     * Clears both flags, so the module stays disabled until the page calls pageLoad or pageSwipe
     * again.
     */
    override fun disable() {
        isEnabled = false
        pendingSync = false
        CoursewareLogger.i("$logTag reset")
    }

    @BridgeMethod(value = "classroom.close", privilege = "public")
    fun close(
        @BridgeContext bridgeContext: BridgeCallContext,
    ) {
        host?.onReady()
        CoursewareLogger.d("$logTag mediaStatus close")
        // Replies success right after calling onReady, whatever that call does.
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "classroom.pageLoad", privilege = "public")
    fun pageLoad(
        @BridgeContext bridgeContext: BridgeCallContext,
    ) {
        // The flag is set before the host is notified, so it is already true while onCompleted
        // runs.
        isEnabled = true
        host?.onCompleted()
        CoursewareLogger.i("$logTag pageLoad")
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "lego.beginSubmitOptionFeedBack", privilege = "public")
    fun beginOptionSubmit(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("page_index") pageIndex: Int,
    ) {
        host?.onStatusChanged(pageIndex)
        CoursewareLogger.i("$logTag beginOptionSubmit")
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "lego.beginSubmitFeedBack", privilege = "public")
    fun beginSubmit(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("page_index") pageIndex: Int,
    ) {
        host?.onClose(pageIndex)
        CoursewareLogger.i("$logTag beginSubmit")
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "lego.getSyncStatus", privilege = "public")
    @Suppress("unused")
    fun getSyncStatus(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("page_index") pageIndex: Int,
    ) {
        CoursewareLogger.i("$logTag#getSyncStatus pageIndex:$pageIndex")
        // The reply is sent from inside the host's callback, so the page waits until the host
        // delivers a status; when host is null no reply is sent at all.
        host?.fetchStringResult(pageIndex) { status ->
            CoursewareLogger.i("$logTag#getSyncStatus result: status:$status")
            bridgeContext.callback(
                when {
                    // A null or empty status gives an error result; for example "abc" instead
                    // gives success with {"type":"status","data":"abc"}.
                    status.isNullOrEmpty() -> {
                        BridgeResult.createErrorResult()
                    }
                    else -> {
                        // The null cast selects the createSuccessResult overload whose second
                        // parameter is a String.
                        BridgeResult.createSuccessResult(
                            JSONObject().apply {
                                put("type", "status")
                                put("data", status)
                            },
                            null as String?
                        )
                    }
                }
            )
        }
    }

    @BridgeMethod(value = "lego.sync", privilege = "public")
    @Suppress("unused")
    fun sync(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("type") type: String,
        @BridgeParam("data") data: String,
    ) {
        // Like getSyncStatus, the reply depends on the host's callback; the log bundle records
        // result 0 for success and 1 for failure, matching the success or error result sent to the
        // page.
        host?.handleCallback(type, data) { success ->
            val params =
                Bundle().apply {
                    putString("type", type)
                    putString("data", data)
                    putInt("result", if (success) 0 else 1)
                }
            CoursewareLogger.i("$logTag sync callback", params)
            bridgeContext.callback(
                if (success) BridgeResult.createSuccessResult()
                else BridgeResult.createErrorResult()
            )
        }
    }

    /**
     * Although the annotation marks it ASYNC, the reply is sent immediately after forwarding;
     * params is nullable, so the host can receive null.
     */
    @BridgeMethod(value = "classroom.sendLog", privilege = "public", type = "ASYNC")
    fun sendLog(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("event") event: String,
        @BridgeParam("params") params: JSONObject?,
    ) {
        CoursewareLogger.d("$logTag sendLog event:$event params:$params")
        host?.sendJsonEvent(event, params)
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "lego.dataLoad", privilege = "public")
    fun dataLoad(
        @BridgeContext context: BridgeCallContext,
        @BridgeParam("data_url") dataUrl: String,
        @BridgeParam("status") status: String,
    ) {
        CoursewareLogger.i("$logTag dataLoad dataUrl:$dataUrl status:$status")
        host?.dispatchEvent(dataUrl, status)
        context.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "lego.pageSwipe", privilege = "public")
    @Suppress("unused")
    fun pageSwipe(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("page_index") pageIndex: Int,
        @BridgeParam("status") status: String,
    ) {
        // A swipe also enables the module, so it turns the flag back on after failure cleared it.
        isEnabled = true
        CoursewareLogger.i("$logTag pageSwipe pageIndex:$pageIndex status:$status")
        host?.respondWithMessage(pageIndex, status)
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "lego.jsbLog", privilege = "public")
    fun jsLog(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("level") level: String,
        @BridgeParam("tag") tag: String,
        @BridgeParam("message") message: String,
    ) {
        host?.updateState(level, tag, message)
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "lego.failure", privilege = "public")
    fun failure(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("code") code: String,
        @BridgeParam("message") message: String,
        @BridgeParam("extra_data") extra: String,
    ) {
        CoursewareLogger.i("$logTag sync code:$code message:$message extra:$extra")
        // The flag is cleared, yet the page still gets a success reply, which acknowledges receipt
        // of the report rather than any outcome.
        isEnabled = false
        host?.reportData(code, message, extra)
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "lego.optionSubmit", privilege = "public")
    @Suppress("unused")
    fun optionSubmit(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("page_index") pageIndex: Int,
        @BridgeParam("option_key") optionKey: String,
        @BridgeParam("step") step: Int,
        @BridgeParam("option_state") optionState: Int,
    ) {
        // The four page values are wrapped in order pageIndex, optionKey, step, optionState; the
        // log bundle below omits step and records status 0 for success or 1 for failure.
        host?.submitResult(
            LegoOptionAnswerResult(
                pageIndex,
                optionKey,
                step,
                optionState,
            )
        ) { success ->
            val params =
                Bundle().apply {
                    putInt("status", if (success) 0 else 1)
                    putInt("page_index", pageIndex)
                    putString("option_key", optionKey)
                    putInt("option_state", optionState)
                }
            CoursewareLogger.i("$logTag optionSubmit callback", params)
            bridgeContext.callback(
                if (success) BridgeResult.createSuccessResult()
                else BridgeResult.createErrorResult()
            )
        }
    }

    @BridgeMethod(value = "lego.mediaStatus", privilege = "public")
    fun mediaStatus(
        @BridgeContext context: BridgeCallContext,
        @BridgeParam("url") url: String,
        @BridgeParam("vid") vid: String,
        @BridgeParam("node_id") nodeId: String,
        @BridgeParam("status") status: String,
    ) {
        CoursewareLogger.d("$logTag mediaStatus url:$url status:$status")
        host?.reportDetail(url, vid, nodeId, status)
        context.callback(BridgeResult.createSuccessResult())
    }

    @Suppress("unused")
    @BridgeMethod(value = "lego.quizSubmit", privilege = "public")
    fun quizSubmit(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("submit_type") submitType: String,
        @BridgeParam("questions") questions: String,
        @BridgeParam("status") status: String,
        @BridgeParam("page_index") pageIndex: Int,
        @BridgeParam("user_answer") userAnswer: String,
        @BridgeParam("question_source") questionSource: Int,
    ) {
        // 1. 统一收集日志params
        val quizSubmitParams =
            Bundle().apply {
                putString("submitType", submitType)
                putString("questions", questions)
                putString("status", status)
                putInt("page_index", pageIndex)
                putString("user_answer", userAnswer)
                putInt("question_source", questionSource)
            }

        // One callback serves the host's result, the null-host path and the exception path, so the
        // page gets an error reply when parsing fails or no host is present.
        val finishCallback: (Boolean) -> Unit = { success ->
            val finishParams =
                quizSubmitParams.apply {
                    // apply mutates quizSubmitParams itself rather than a copy, so "callback
                    // status" is added to the shared bundle and appears in any later log of it.
                    putInt("callback status", if (success) 0 else 1)
                }
            CoursewareLogger.i("$logTag quizSubmit callback", finishParams)
            bridgeContext.callback(
                if (success) BridgeResult.createSuccessResult()
                else BridgeResult.createErrorResult()
            )
        }
        // The try covers both JSON parsing and the host call; any Throwable, such as a parse error
        // from malformed questions like "[1,", ends in finishCallback(false) and an error log.
        try {
            // 2. json解析结果为null时降级为空list
            val questionList =
                GsonHolder.gson.fromJson<List<Any>>(questions, object : TypeToken<List<Any>>() {}.type)
                    ?: emptyList()
            val answerList =
                GsonHolder.gson.fromJson<List<Any>>(userAnswer, object : TypeToken<List<Any>>() {}.type)
                    ?: emptyList()
            // The submitType is passed both as its own argument and inside LegoAnswerResult along
            // with the parsed lists.
            host?.submitAnswer(
                submitType,
                LegoAnswerResult(
                    submitType,
                    questionList,
                    status,
                    pageIndex,
                    answerList,
                    questionSource,
                ),
                finishCallback,
            ) ?: run { finishCallback.invoke(false) }
            // Logged after the host call, so if the host invoked the callback synchronously the
            // bundle already carries "callback status".
            CoursewareLogger.i("$logTag quizSubmit", quizSubmitParams)
        } catch (e: Throwable) {
            finishCallback.invoke(false)
            CoursewareLogger.e("$logTag quizSubmit fail", e, quizSubmitParams)
        }
    }

    companion object
}
