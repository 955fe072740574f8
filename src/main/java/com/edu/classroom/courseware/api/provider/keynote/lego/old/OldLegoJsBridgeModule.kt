/*
 * Receives calls from the page's JavaScript bridge and forwards page loads, logs, page swipes,
 * quiz submissions and quality reports to an OldLegoCallback. It also tracks whether the page has
 * loaded and whether its data fetch succeeded. The loaded flag doubles as the bridge's enabled
 * state, and disable() clears both flags so a later load starts fresh.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.old

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeCallContext
import com.edu.classroom.base.utils.GsonHolder
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.BridgeAvailability
import org.json.JSONObject

class OldLegoJsBridgeModule(
    private var callback: OldLegoCallback?,
    private val module: String,
) : BridgeAvailability {

    private var pageLoaded = false
    private var qualitySuccess = false
    private val logTag = "OldLegoJsBridgeModule_$module"

    /**
     * Becomes true on view.pageLoad or on any app.interactive call, whichever arrives first, and
     * stays true until disable().
     */
    override val isEnabled: Boolean
        get() = pageLoaded

    override fun disable() {
        CoursewareLogger.info("$logTag reset")
        pageLoaded = false
        qualitySuccess = false
    }

    private fun handleQualityReport(data: String) {
        val qualityReportEvent = GsonHolder.gson.fromJson(data, Quality::class.java)
        // Only reports of type fetch change the flag; any other type is parsed and ignored. A
        // reason code of 0 counts as success, so code 0 yields "success" and code 3 yields "fail".
        if (qualityReportEvent.type == "fetch") {
            qualitySuccess = qualityReportEvent.reason.code == 0
            callback?.onQualityReport(if (qualitySuccess) "success" else "fail")
        }
    }

    @BridgeMethod(value = "view.pageLoad", privilege = "public")
    fun pageLoad(@BridgeContext bridgeContext: BridgeCallContext) {
        CoursewareLogger.info("$logTag view.pageLoad called ")
        pageLoaded = true
        callback?.onPageLoaded()
    }

    @BridgeMethod(value = "app.sendLogV3", privilege = "public", type = "ASYNC")
    fun sendLogV3(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("event") event: String,
        @BridgeParam("params") params: JSONObject?,
    ) {
        CoursewareLogger.debug("$logTag sendLogV3 event:$event")
        callback?.onSendLog(event, params)
    }

    @BridgeMethod(value = "app.interactive", privilege = "public")
    fun appInteractive(
        @BridgeContext bridgeContext: BridgeCallContext,
        @BridgeParam("type") type: String,
        @BridgeParam("data") data: String,
    ) {
        CoursewareLogger.debug("$logTag appInteractive type:$type data = $data")
        // Any interactive call shows the page is running, so the loaded flag is set even if
        // view.pageLoad was never received.
        pageLoaded = true
        when (type) {
            "page_swipe" -> {
                val jsonObject = JSONObject(data)
                // optInt and optString fall back to 0 and an empty string when a key is missing,
                // so a swipe without page_index reports page 0.
                val pageIndex = jsonObject.optInt("page_index")
                val status = jsonObject.optString("status")
                val interactMethod = jsonObject.optString("interact_method")
                callback?.onPageSwipe(pageIndex, status, interactMethod)
                CoursewareLogger.info("$logTag js appInteractive called  type = page_swipe data = $data")
            }
            "quiz_submit" -> {
                // The answer JSON is parsed only when a callback is present.
                callback?.let {
                    val answerResult = GsonHolder.gson.fromJson(data, LegoAnswerResult::class.java)
                    it.onQuizSubmit(answerResult)
                }
                CoursewareLogger.info("$logTag js appInteractive called  type = quiz_submit data = $data")

            }
            "quality_report" -> {
                handleQualityReport(data)
                CoursewareLogger.info("$logTag js appInteractive called  type = quality_report data = $data")
            }
        }
        // The caller gets a success result for every type, including ones not matched above.
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    companion object {
    }
}
