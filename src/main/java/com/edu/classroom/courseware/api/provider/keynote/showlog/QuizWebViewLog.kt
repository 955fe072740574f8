/*
 * Tracks one quiz page load and its data load, writing each step to the courseware log and sending
 * finish and data-load results to the quiz monitor service. A loading flag pairs each onPageStart
 * with a single onPageSuccess or onPageError; repeated starts and unmatched finishes are dropped.
 * Durations come from NtpClock and are measured from the recorded start times. onDataLoad("start")
 * stamps the data start time, and a later "success" or "fail" turns that into a timed data-load
 * report.
 */
package com.edu.classroom.courseware.api.provider.keynote.showlog

import android.os.Bundle
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import edu.drariza.page.InteractiveStatusInfo
import org.json.JSONObject

class QuizWebViewLog : WebViewLogBase {

    /**
     * Evaluated once at construction. It suffixes every monitor key, giving for example
     * interactive_load_finish_status_V2 when the lego check holds.
     */
    private val version = if (LegoParamsManager.isLego()) "V2" else "V1"

    /**
     * While this is set, onPageStart ignores further starts. onPageSuccess and onPageError return
     * early unless it is set, and both clear it, so at most one finish is reported per start.
     */
    private var loading = false  // onPageStart -> onPageSuccess/onPageError
    private var startTime = 0L
    /**
     * Stays 0 until onDataLoad("start") sets it. While it is 0, handleDataLoad measures from the
     * page start time instead.
     */
    private var dataStartTime = 0L
    private var url: String? = ""

    fun onPageStart(url: String?) {
        if (loading) {
            // reload
            CoursewareLogger.i("QuizInteractiveLogCollector#onPageStart\uff0calready start, reload:$url")
            return
        }
        loading = true
        startTime = NtpClock.now()
        this.url = url

        val bundle = Bundle()
        bundle.putString("url", url)
        logEvent("QuizInteractiveLogCollector#onPageStart", "quiz_interactive_load_begin", bundle)
    }

    fun onPageLoad() {
        // Measured from the most recent onPageStart. This method does not check or change loading,
        // so it can be logged any number of times.
        val duration = NtpClock.now() - startTime
        val bundle = Bundle().apply {
            putLong("duration", duration)
            putString("url", url)
        }
        logEvent("QuizInteractiveLogCollector#onPageLoad", "quiz_interactive_page_load", bundle)
    }

    fun onH5Error(errorType: String, detail: String?) {
        val bundle = Bundle().apply {
            putString("type", errorType)
            putString("detail", detail)
        }
        logEvent(
            "QuizInteractiveLogCollector#onH5Error",
            "quiz_interactive_failure",
            bundle
        )
    }

    override fun onPageSuccess(url: String?, useOfflineFile: Int, hitGecko: Int) {
        if (!loading) {  // 未加载就finish，不处理
            return
        }
        loading = false

        val duration = NtpClock.now() - startTime
        val bundle = Bundle().apply {
            putString("url", url)
            putString("status", "0")
            putLong("duration", duration)
        }
        logEvent(
            "QuizInteractiveLogCollector#onPageSuccess",
            "quiz_interactive_load_finish",
            bundle
        )

        // Success and error share this key and differ only in value: "0" here, "1" in onPageError.
        val commonParams = JSONObject().put("interactive_load_finish_status_$version", "0")
        val timeParams = JSONObject().put("interactive_load_finish_duration_$version", duration)
        // -1 is the interface default for "not given", so the field is left out of the report in
        // that case.
        if (hitGecko != -1) {
            commonParams.put("hitGecko", hitGecko)
        }
        SdkMonitorLogger.report(SERVICE_NAME_QUIZ, commonParams, timeParams, null)
    }

    override fun onPageError(
        url: String?,
        errorCode: Int?,
        errorMsg: String?,
        useOfflineFile: Int,
        hitGecko: Int
    ) {
        if (!loading) {  // 未加载就finish，不处理
            return
        }
        loading = false

        val duration = NtpClock.now() - startTime
        val bundle = Bundle().apply {
            putString("url", url)
            putString("status", "1")
            putLong("duration", duration)
        }
        logEvent(
            "QuizInteractiveLogCollector#onPageError",
            "quiz_interactive_load_finish",
            bundle
        )

        val commonParams = JSONObject().put("interactive_load_finish_status_$version", "1")
        val timeParams = JSONObject().put("interactive_load_finish_duration_$version", duration)
        if (hitGecko != -1) {
            commonParams.put("hitGecko", hitGecko)
        }
        SdkMonitorLogger.report(SERVICE_NAME_QUIZ, commonParams, timeParams, null)
    }

    fun onDataLoad(status: String) {
        // "fail" and "success" return right after handleDataLoad, so the plain log line below is
        // written only for "start" and any other status string.
        when (status) {
            "start" -> dataStartTime = NtpClock.now()
            "fail" -> return handleDataLoad(false)
            "success" -> return handleDataLoad(true)
        }

        val bundle = Bundle().apply {
            putString("data_url", url)
            putString("status", status)
        }
        CoursewareLogger.i("QuizInteractiveLogCollectoronDataLoad", bundle)
    }

    private fun handleDataLoad(success: Boolean) {
        // Example: startTime 1000, dataStartTime 1500, now 2300 gives 800. Without a "start" event
        // the result would be 1300.
        val dataLoadDuration = NtpClock.now() - (
                if (dataStartTime == 0L) startTime else dataStartTime)
        val status = if (success) "0" else "1"
        val bundle = Bundle().apply {
            putString("status", status)
            putString("url", url)
            putLong("duration", dataLoadDuration)
        }
        logEvent("QuizInteractiveLogCollector#handleDataLoad", "quiz_interactive_data_load", bundle)

        val commonParams = JSONObject().put("interactive_data_load_status_$version", status)
        val timeParams = JSONObject().put("interactive_data_load_duration_$version", dataLoadDuration)
        SdkMonitorLogger.report(SERVICE_NAME_QUIZ, commonParams, timeParams, null)
    }

    /**
     * Left empty, so status sends are not logged for quizzes.
     */
    override fun onStatusSend(way: String, info: InteractiveStatusInfo?, isCollected: Boolean) {
    }

    /**
     * The tag and event name are joined into a single log message.
     */
    private fun logEvent(tag: String, event: String, bundle: Bundle) {
        CoursewareLogger.i("$tag, $event", bundle)
    }

    companion object {
        private const val SERVICE_NAME_QUIZ = "classroom_quiz_service"
    }
}
