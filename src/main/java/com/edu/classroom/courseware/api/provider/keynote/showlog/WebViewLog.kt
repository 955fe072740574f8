/*
 * Logs the lifecycle of a lego or cocos courseware web page and feeds three sinks: the courseware
 * log, the monitor service, and PageShowReporter. onPageStart opens a load, records the url, and
 * reports whether a player net client exists. onPageLoad, onDataLoad and the finish callbacks then
 * compute durations from the start time. A loading flag keeps finishes paired with starts, and
 * only durations from 1 to 60000 ms are sent as timing values. logType picks the keys and file
 * type. "cocos" has its own branches, and every other value is treated as interactive.
 */
package com.edu.classroom.courseware.api.provider.keynote.showlog

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosResourcePreloader
import edu.drariza.page.FileType
import edu.drariza.page.InteractiveStatusInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Only "cocos" and "lego" have dedicated branches in onPageLoad. Any other value gets interactive
 * keys but no per-type report there.
 */
open class WebViewLog(val logType: String = "lego") : WebViewLogBase {

    /**
     * Set only in onPageStart. The finish callbacks log their own url parameter instead.
     */
    var url: String? = ""  // native记录的url
        private set

    private var startTime = 0L
    private var dataStartTime = 0L
    private var loading = false

    /**
     * Open so a subclass can change the key suffix used in every report.
     */
    open val version = if (LegoParamsManager.isLego()) "V2" else "V1"

    /**
     * Passes the construction time to PageShowReporter as the first show time, typed by logType.
     */
    init {
        PageShowReporter.recordFirstShowTime(
            type = if (logType == "cocos") FileType.FileTypeCocos else FileType.FileTypeInteractive,
            time = NtpClock.now()
        )
    }

    open fun onH5Error(errorType: String, detail: String?) {
        val bundle = Bundle()
        bundle.putString("type", errorType)
        bundle.putString("detail", detail)
        logEvent("courseware_interactive_failure", bundle)
    }

    open fun onPageStart(url: String?) {
        //屏蔽重新加载
        if (loading) {
            // reload
            CoursewareLogger.i("InteractiveLogCollector onPageStart reload:$url")
            return
        }

        loading = true
        startTime = NtpClock.now()
        // Reset here so a data start stamped during an earlier load is not reused by
        // handleDataLoad.
        dataStartTime = 0L
        this.url = url

        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("file_type", logType)
        logEvent("courseware_interactive_load_begin", bundle)
        // A JSONException while building the flag is swallowed, so onPageStart still completes.
        // The flag is 0 when the player net client factory returns null and 1 otherwise.
        try {
            val reportService = SdkMonitorLogger
            val jsonParams = JSONObject()
            val usePullNetwork = 1
            jsonParams.put(
                "use_ttwebview",
                if (ClassroomConfig2.instance.playerNetClientFactory.invoke() == null) 0 else usePullNetwork
            )
            reportService.report(SERVICE_NAME, jsonParams, null, null)
        } catch (e: JSONException) {
        }
    }

    /**
     * Not gated by loading, and duration runs from the last onPageStart.
     */
    open fun onPageLoad() {
        val duration = NtpClock.now() - startTime
        val bundle = Bundle()
        bundle.putLong("duration", duration)
        bundle.putString("url", url)
        logEvent("courseware_interactive_page_load", bundle)

        val showFileType = if (logType == "cocos") {
            FileType.FileTypeCocos
        } else {
            FileType.FileTypeInteractive
        }

        // Sent for every logType before the per-type reports below.
        PageShowReporter.reportTemplateShow(
            fileType = showFileType,
            duration = duration
        )

        when (logType) {
            "cocos" -> {
                PageShowReporter.reportWebViewShow(
                    fileType = showFileType,
                    duration = duration,
                    status = 0 // success
                )

                // True only when url is non-null and its resource file exists as a directory.
                val preloaded = CocosResourcePreloader.let {
                    url?.let { url ->
                        val resourceDir = it.getResourceFile(url)
                        resourceDir.exists() && resourceDir.isDirectory
                    } ?: false
                }

                // Durations outside 1..60000 ms become null. For example, 75000 leaves
                // jsCommonParams null, so only the url in jsDevParams is sent.
                val validDuration = duration.takeIf { isDurationValid(it) }
                val jsCommonParams = validDuration?.let {
                    // 按是否命中预加载资源区分上报字段
                    JSONObject().apply {
                        // The with_preload key needs both preload permission and the directory
                        // check above.
                        if (CocosResourcePreloader.isPreloadAllowed() && preloaded) {
                            put("cocos_page_load_duration_V2_with_preload", it)
                        } else {
                            put("cocos_page_load_duration_V2_without_preload", it)
                        }
                    }
                }

                val jsDevParams = JSONObject().put("cocos_resource_url", url)
                SdkMonitorLogger.report(
                    serviceName = "classroom_courseware_preload_service",
                    data = null,
                    data1 = jsCommonParams,
                    data2 = jsDevParams,
                )
            }
            "lego" -> {
                // For lego, an invalid duration skips the monitor report entirely.
                val validDuration = duration.takeIf { isDurationValid(it) }
                validDuration?.let {
                    val commonParams = JSONObject().put("interactive_page_load_duration_$version", it)
                    val reportService = SdkMonitorLogger
                    reportService.report(SERVICE_NAME, null, commonParams, null)
                }
            }
        }
    }

    open fun onDataLoad(status: String) {
        when (status) {
            "start" -> {
                // Data-load status passed to PageShowReporter: 1 on start, 2 on success, 0 on
                // failure.
                PageShowReporter.setDataLoadStatus(1)
                dataStartTime = NtpClock.now()
            }
            "fail" -> return handleDataLoad(false)
            "success" -> return handleDataLoad(true)
        }
        CoursewareLogger.i("InteractiveLogCollector onDataLoad dataUrl:${url} status:$status")
    }

    /**
     * 页面数据加载结束
     */
    private fun handleDataLoad(success: Boolean) {
        // duration runs from page start and feeds the web-view show report. dataLoadDuration runs
        // from the data start, or from the page start when none was stamped.
        val duration = NtpClock.now() - startTime
        val dataLoadDuration =
            NtpClock.now() - (if (dataStartTime == 0L) startTime else dataStartTime)
        val status = if (success) "0" else "1"
        val bundle = Bundle()
        bundle.putString("status", status)
        bundle.putString("url", url)
        bundle.putLong("duration", dataLoadDuration)
        logEvent("courseware_interactive_data_load", bundle)

        val commonParams = JSONObject().put("interactive_data_load_status_$version", status)
        val timeParams = JSONObject().put("interactive_data_load_duration_$version", dataLoadDuration)
        val reportService = SdkMonitorLogger
        reportService.report(SERVICE_NAME, commonParams, timeParams, null)

        // The same code, 0 on success and 10 on failure, goes to both reports below.
        val showFailCode = if (success) {
            PageShowReporter.setDataLoadStatus(2)
            0
        } else {
            PageShowReporter.setDataLoadStatus(0)
            10
        }
        PageShowReporter.reportDataLoadNotSupported(
            duration = dataLoadDuration,
            status = showFailCode
        )
        // Only lego reports web-view show here; cocos reports it from onPageLoad.
        if (logType == "lego") {
            val showFileType = if (logType == "cocos") {
                FileType.FileTypeCocos
            } else {
                FileType.FileTypeInteractive
            }
            PageShowReporter.reportWebViewShow(
                fileType = showFileType,
                duration = duration,
                status = showFailCode
            )
        }
    }

    override fun onPageSuccess(url: String?, useOfflineFile: Int, hitGecko: Int) {
        // 未加载就finish，不处理
        if (!loading) {
            return
        }
        loading = false
        val duration = NtpClock.now() - startTime
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("status", "0")
        bundle.putLong("duration", duration)
        logEvent("courseware_interactive_load_finish", bundle)

        // The cocos prefix is chosen only for logType "cocos"; all other types use the interactive
        // keys.
        val key = if (logType == "cocos") {
            "cocos_load_finish_status_$version"
        } else {
            "interactive_load_finish_status_$version"
        }

        val key2 = if (logType == "cocos") {
            "cocos_load_finish_duration_$version"
        } else {
            "interactive_load_finish_duration_$version"
        }

        val commonParams = JSONObject().put(key, "0")
        commonParams.put("courseware_show_file_type", logType)
        // The -1 defaults from WebViewLogBase leave these fields out of the report.
        if (useOfflineFile != -1) {
            commonParams.put("use_offline_file", useOfflineFile)
        }
        if (hitGecko != -1) {
            commonParams.put("hitGecko", hitGecko)
        }
        // An out-of-range duration makes timeParams null, so only the status parameters are sent.
        val timeParams = duration.takeIf { isDurationValid(it) }?.let {
            JSONObject().put(key2, it)
        }

        val reportService = SdkMonitorLogger
        reportService.report(SERVICE_NAME, commonParams, timeParams, null)
    }


    override fun onPageError(
        url: String?,
        errorCode: Int?,
        errorMsg: String?,
        useOfflineFile: Int,
        hitGecko: Int
    ) {
        // 未加载就finish，不处理
        if (!loading) {
            return
        }
        loading = false
        val duration = NtpClock.now() - startTime
        val eventName = "courseware_interactive_load_finish"
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("status", "1")
        bundle.putLong("duration", duration)
        logEvent(eventName, bundle)

        // A missing code becomes -1, giving errCode "lego_-1".
        val finalErrorCode = errorCode ?: -1
        // Assigned inside the key branches below so one logType test sets both values.
        val showFileType: FileType
        val key = if (logType == "cocos") {
            showFileType = FileType.FileTypeCocos
            "cocos_load_finish_status_$version"
        } else {
            showFileType = FileType.FileTypeInteractive
            "interactive_load_finish_status_$version"
        }

        val key2 = if (logType == "cocos") {
            "cocos_load_finish_duration_$version"
        } else {
            "interactive_load_finish_duration_$version"
        }

        val commonParams = JSONObject().put(key, "1")
        commonParams.put("courseware_show_file_type", logType)
        if (useOfflineFile != -1) {
            commonParams.put("use_offline_file", useOfflineFile)
        }
        if (hitGecko != -1) {
            commonParams.put("hitGecko", hitGecko)
        }
        val timeParams = duration.takeIf { isDurationValid(it) }?.let {
            JSONObject().put(key2, it)
        }
        val reportService = SdkMonitorLogger
        reportService.report(SERVICE_NAME, commonParams, timeParams, null)

        // Unlike onPageSuccess, an error also reports template show, with the failure details
        // attached.
        PageShowReporter.reportTemplateShow(
            fileType = showFileType,
            duration = duration,
            status = 13, // H5加载失败
            errCode = "lego_$finalErrorCode",
            cause = errorMsg
        )
    }

    /**
     * 发送给H5是否成功收到
     */
    override fun onStatusSend(way: String, info: InteractiveStatusInfo?, isCollected: Boolean) {
        val bundle = Bundle()
        bundle.putString("way", way)
        bundle.putString("file_type", logType)
        // A null info logs seq_id 0 and an empty page_id instead of skipping the entry.
        bundle.putLong("seq_id", info?.seq_id ?: 0)
        bundle.putString("page_id", info?.page_id ?: "")
        // isCollected is logged under the key "ignore".
        bundle.putBoolean("ignore", isCollected)
        logEvent("courseware_interactive_status", bundle)
    }

    /**
     * Protected so subclasses write through the same log path.
     */
    protected fun logEvent(msg: String, bundle: Bundle?) {
        CoursewareLogger.i(msg, bundle)
    }

    open fun reportOnMedia(pageId: String?, type: Int) {
        val bundle = Bundle()
        bundle.putString("page_id", pageId)
        bundle.putInt("type", type)
        logEvent("courseware_interactive_on_media", bundle)
    }

    /**
     * Same bundle as reportOnMedia; only the event name differs.
     */
    open fun reportMedia(pageId: String?, type: Int) {
        val bundle = Bundle()
        bundle.putString("page_id", pageId)
        bundle.putInt("type", type)
        logEvent("courseware_interactive_media", bundle)
    }

    /**
     * The range is inclusive, so 0, negative values and anything over 60000 ms are rejected.
     */
    private fun isDurationValid(duration: Long) = duration in 1..60_000

    companion object {
        private const val SERVICE_NAME = "classroom_courseware_service"
    }
}
