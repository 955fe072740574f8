/*
 * Keeps the state of the keynote page being shown and turns display events into telemetry through
 * CoursewareLogger and SdkMonitorLogger. Callers set the current page, call reportPageShowBegin to
 * stamp a start time, and then call reportPageShowSuccess or reportPageShowFailure. Either outcome
 * emits show_end and page_show only while a start time is pending, then clears it, so the first
 * outcome closes the show. Per-type first-show timestamps double as trace ids. A per-type flag map
 * makes page_file_type_first_show equal 1 only for the first page_show of each file type after
 * resetFirstShowCounts. All state lives in plain fields of one object with no locking.
 */
package com.edu.classroom.courseware.api.provider.keynote.showlog

import android.os.Bundle
import androidx.core.os.bundleOf
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteTypeMapper
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import edu.drariza.page.Courseware
import edu.drariza.page.FileType
import edu.drariza.page.InteractiveVersion
import org.json.JSONObject

object PageShowReporter {

    /**
     * Page whose events are reported; a null value clears the load status and both first-show
     * times, and makes consumeFirstShowCount answer 1 for cocos.
     */
    private var currentPage: KeynotePage? = null
    /**
     * Keyed by the strings from getFileTypeName; 1 means the next consumed report for that type is
     * a first show. It is empty until resetFirstShowCounts runs, and a missing key counts as 0.
     */
    private val firstShowCounts = hashMapOf<String, Int>()
    /**
     * Only reported for interactive pages; reportPageShow sends 2 for every other page type.
     */
    private var dataLoadStatus = 0
    /**
     * Both first-show times keep only the first nonzero value after setCurrentPage(null) and serve
     * as trace ids for their type.
     */
    private var cocosFirstShowTime = 0L
    private var interactiveFirstShowTime = 0L
    private var traceSession: String? = null
    /**
     * NtpClock stamp set by reportPageShowBegin; a value above 0 means a show is pending, and
     * success or failure resets it to 0.
     */
    private var pageShowStartTime = 0L
    private var interactiveType = "unKnown"
    /**
     * True when the page replaced by the last setCurrentPage call was null.
     */
    var isFirstPage = true
        private set
    private var useOfflineFile: Int = -1

    /**
     * Marks all four file types as not yet shown, so each type's next consuming report gets 1.
     */
    fun resetFirstShowCounts() {
        firstShowCounts.clear()
        firstShowCounts["interactive"] = 1
        firstShowCounts["h5"] = 1
        firstShowCounts["cocos"] = 1
        firstShowCounts["static"] = 1
    }

    /**
     * Turns a pending show into a failure for the current page. A known cause overrides status; a
     * null or unknown cause keeps it. For example, "refresh" gives 2 on a static page and 8 on any
     * other type.
     */
    fun onPageEvent(status: Int, cause: String? = null) {
        val page = currentPage ?: return
        // Without a pending start time there is no open show to fail, so the event is dropped.
        if (pageShowStartTime > 0) {
            var errorCode = status
            when (cause) {
                "refresh" -> errorCode = if (currentPage?.pageType == FileType.FileTypeStatic) 2 else 8
                "data_change" -> errorCode = 4
                "onSizeChanged" -> errorCode = 5
            }
            // The page's own id is passed, so reportPageShowFailure takes its matching-page
            // branch.
            reportPageShowFailure(page.pageId, errorCode)
        }
    }

    /**
     * Returns the stored flag (1 or 0) and, when reset is true, sets it to 0 so later calls get 0.
     * Example: after a reset, the first interactive call returns 1 and the next returns 0. Cocos
     * with no current page returns 1 and leaves the map unchanged.
     */
    fun consumeFirstShowCount(type: FileType?, reset: Boolean = true): Int {
        if (type == FileType.FileTypeCocos && currentPage == null) {
            return 1
        }
        val key = getFileTypeName(type)
        val result = firstShowCounts[key]
        if (reset) {
            firstShowCounts[key] = 0
        }
        return result ?: 0
    }

    /**
     * A null type fills both empty slots, cocos fills only the cocos slot, and every other type
     * fills the interactive slot. A slot that already holds a nonzero time is never overwritten
     * here.
     */
    fun recordFirstShowTime(type: FileType?, time: Long) {
        if (type == null) {
            if (cocosFirstShowTime == 0L) {
                cocosFirstShowTime = time
            }
            if (interactiveFirstShowTime == 0L) {
                interactiveFirstShowTime = time
            }
        } else {
            if (type == FileType.FileTypeCocos) {
                if (cocosFirstShowTime == 0L) {
                    cocosFirstShowTime = time
                }
            } else if (interactiveFirstShowTime == 0L) {
                interactiveFirstShowTime = time
            }
        }
    }

    fun setCurrentPage(newPage: KeynotePage?) {
        // Read before currentPage is replaced, so only the first page set after a null one is
        // treated as the first page.
        isFirstPage = currentPage == null
        currentPage = newPage
        // Only clearing the page resets the load status and first-show times; switching between
        // two pages keeps them.
        if (newPage == null) {
            dataLoadStatus = 0
            cocosFirstShowTime = 0L
            interactiveFirstShowTime = 0L
        }
    }


    fun reportCoursewareInfoGet(duration: Long, coursewareId: String,
        status: Int = 0, errCode: String = "", cause: String? = null) {
        // The later of the two first-show times picks the trace id. Cocos 1000 and interactive 900
        // give cocos and trace id "1000". Equal times, including both 0, pick interactive.
        val fileType = if (cocosFirstShowTime > interactiveFirstShowTime) {
            FileType.FileTypeCocos
        } else {
            FileType.FileTypeInteractive
        }
        CoursewareLogger.info("courseware_info_get", bundleOf(
                Pair("duration", duration.toString()),
                Pair("status", KeynoteTypeMapper.toCode(status)),
                Pair("courseware_id", coursewareId),
                Pair("err_code", errCode),
                Pair("trace_id", getTraceId(fileType)),
                Pair("interactive_type", interactiveType),
                Pair("cause", cause)))
    }

    fun reportTemplateShow(fileType: FileType, duration: Long,
        status: Int = 0, errCode: String = "", cause: String? = null
    ) {
        // Page and courseware ids come from currentPage and are null in the bundle when no page is
        // set.
        CoursewareLogger.info("courseware_template_show", bundleOf(
                Pair("duration", duration.toString()),
                Pair("status", KeynoteTypeMapper.toCode(status)),
                Pair("courseware_id", currentPage?.coursewareId),
                Pair("err_code", errCode),
                Pair("page_id", currentPage?.pageId),
                Pair("page_file_type", getFileTypeName(fileType)),
                Pair("trace_id", getTraceId(fileType)),
                Pair("interactive_type", interactiveType),
                Pair("cause", cause)))
    }

    /**
     * Always sends err_code "not_support" with the interactive trace id, whatever page is current.
     */
    fun reportDataLoadNotSupported(duration: Long, status: Int) {
        CoursewareLogger.info("courseware_data_load", bundleOf(
                Pair("duration", duration.toString()),
                Pair("courseware_id", currentPage?.coursewareId),
                Pair("status", KeynoteTypeMapper.toCode(status)),
                Pair("err_code", "not_support"),
                Pair("page_id", currentPage?.pageId),
                Pair("trace_id", getTraceId(FileType.FileTypeInteractive)),
                Pair("interactive_type", interactiveType)))
    }

    /**
     * Reads the first-show flag with reset = false, so the flag stays for the page_show report
     * that consumes it.
     */
    fun reportWebViewShow(fileType: FileType, duration: Long, status: Int) {
        CoursewareLogger.info("courseware_webview_show", bundleOf(
                Pair("duration", duration.toString()),
                Pair("status", KeynoteTypeMapper.toCode(status)),
                Pair("courseware_id", currentPage?.coursewareId),
                Pair("err_code", "not_support"),
                Pair("page_id", currentPage?.pageId),
                Pair("page_file_type", getFileTypeName(fileType)),
                Pair("trace_id", getTraceId(fileType)),
                Pair("enter_room_action_id", if (isFirstPage) SdkMonitor.getEnterRoomActionId() else ""),
                Pair("page_file_type_first_show", consumeFirstShowCount(fileType, reset = false)),
                Pair("interactive_type", interactiveType)))
    }

    /**
     * Consumes the first-show flag for the current page type, so this call decides which page_show
     * carries 1 for that type.
     */
    fun reportPageShow(duration: Long, status: Int = 0, errCode: String = "", cause: String? = null) {
        // The local value shadows the field: non-interactive pages, and a null page, report 2.
        val dataLoadStatus = if (currentPage?.pageType != FileType.FileTypeInteractive) 2 else this.dataLoadStatus
        CoursewareLogger.info("courseware_page_show", bundleOf(
                Pair("duration", duration.toString()),
                Pair("status", KeynoteTypeMapper.toCode(status)),
                Pair("courseware_id", currentPage?.coursewareId),
                Pair("err_code", errCode),
                Pair("cause", cause),
                Pair("page_id", currentPage?.pageId),
                Pair("trace_id", getTraceId(currentPage?.pageType)),
                Pair("data_load_status", dataLoadStatus.toString()),
                Pair("enter_room_action_id", if (isFirstPage) SdkMonitor.getEnterRoomActionId() else ""),
                Pair("interactive_type", interactiveType),
                Pair("page_file_type_first_show", consumeFirstShowCount(currentPage?.pageType)),
                Pair("page_file_type", getFileTypeName(currentPage?.pageType))))
    }

    /**
     * Only acts when pageId matches the current page; otherwise it logs the jump between ids. The
     * caller's duration feeds the monitor metrics, while show_end and page_show use the time
     * elapsed since reportPageShowBegin.
     */
    fun reportPageShowSuccess(pageId: String?, duration: Long,
        isRebuild: Boolean = false, useOfflineFile: Int = -1, hitGecko: Int = -1) {
        if (pageId == currentPage?.pageId) {
            val fileType = getFileTypeName(currentPage?.pageType)
            // show_end and page_show are sent only for a pending show, so a second outcome for the
            // same show skips them.
            if (pageShowStartTime > 0) {
                val cost = NtpClock.now() - pageShowStartTime
                CoursewareLogger.info("courseware_show_end", putReleaseSettings(bundleOf(
                        Pair("courseware_id", currentPage?.coursewareId),
                        Pair("page_id", pageId),
                        Pair("duration", cost),
                        Pair("status", 0),
                        Pair("enter_type", SdkMonitor.getEnterType()),
                        Pair("file_type", fileType),
                        Pair("trace_id", getTraceId(null)),
                        Pair("enter_room_action_id", if (isFirstPage) SdkMonitor.getEnterRoomActionId() else ""))))
                if (isRebuild) {
                    reportRebuildResult(currentPage?.pageType, cost)
                }
                reportPageShow(cost)
                // Cleared after reporting so a later failure or success for this show does not
                // emit show_end again.
                pageShowStartTime = 0L
            }
            val pageType = currentPage?.pageType
            // The infix selects the key family, e.g. a cocos page writes
            // "courseware_show_cocos_result" while interactive and h5 pages write
            // "courseware_show_result".
            val cocos = if (pageType == FileType.FileTypeCocos) "_cocos" else ""
            val categoryJson: JSONObject
            val metricJson: JSONObject
            // Interactive, h5 and cocos pages share the dynamic key family; every other type,
            // including a null page, uses the static keys.
            if (pageType == FileType.FileTypeInteractive || pageType == FileType.FileTypeH5 || pageType == FileType.FileTypeCocos) {
                categoryJson = JSONObject().put("courseware_show${cocos}_result", 0)
                categoryJson.put("courseware_show_file_type", fileType)
                metricJson = JSONObject()
                putDurationIfValid(metricJson, "courseware_show${cocos}_duration", duration)
                if (isFirstPage) {
                    categoryJson.put("courseware_show_first${cocos}_result", 0)
                    putDurationIfValid(metricJson, "courseware_show_first${cocos}_duration", duration)
                    // Negative durations are skipped here as well as in putDurationIfValid; 0 is
                    // still reported.
                    if (duration >= 0) {
                        SdkMonitor.reportInteractiveCoursewareDuration(duration)
                        WebViewFactory.reportFirstShowDuration(pageType == FileType.FileTypeCocos, duration)
                    }
                }
            } else {
                categoryJson = JSONObject().put("courseware_static_show_result", 0)
                metricJson = JSONObject()
                putDurationIfValid(metricJson, "courseware_static_show_duration", duration)
                if (isFirstPage) {
                    categoryJson.put("courseware_static_show_first_result", 0)
                    putDurationIfValid(metricJson, "courseware_static_show_first_duration", duration)
                    if (duration >= 0) {
                        SdkMonitor.reportStaticCoursewareDuration(duration)
                    }
                }
            }
            SdkMonitorLogger.report("classroom_courseware_service", categoryJson, metricJson, JSONObject().put("page_id", pageId))
            // Success is sent with status 0 and the caller's duration.
            sendPageServiceLog(pageType, 0, duration, isFirstPage, useOfflineFile, hitGecko)
        } else {
            // Mismatched ids mean the page changed before this result arrived; both ids are logged
            // and no show metrics are sent.
            val extras = Bundle()
            extras.putString("page_id_begin", pageId)
            extras.putString("page_id_end", currentPage?.pageId)
            CoursewareLogger.info("onPageShowSuccessLog jumped page", extras)
        }
        // Render success is signalled in both branches, even when the page had already changed.
        SdkMonitor.onCoursewareRender(true)
    }

    /**
     * Mirrors reportPageShowSuccess for a failed show. The status is mapped once through
     * KeynoteTypeMapper and that mapped code is used for every metric and log entry.
     */
    fun reportPageShowFailure(pageId: String?, status: Int, throwable: Throwable? = null,
        isRebuild: Boolean = false, useOfflineFile: Int = -1, hitGecko: Int = -1) {
        val statusCode = KeynoteTypeMapper.toCode(status)
        if (pageId == currentPage?.pageId) {
            // Computed before the guard but only used when a start time is pending.
            val duration = NtpClock.now() - pageShowStartTime
            val fileType = getFileTypeName(currentPage?.pageType)
            if (pageShowStartTime > 0) {
                CoursewareLogger.info("courseware_show_end", putReleaseSettings(bundleOf(
                        Pair("courseware_id", currentPage?.coursewareId),
                        Pair("page_id", pageId),
                        Pair("status", statusCode),
                        Pair("duration", duration),
                        Pair("enter_type", SdkMonitor.getEnterType()),
                        Pair("file_type", fileType),
                        Pair("trace_id", getTraceId(null)),
                        Pair("enter_room_action_id", if (isFirstPage) SdkMonitor.getEnterRoomActionId() else ""))))
                if (isRebuild) {
                    reportRebuildShow(currentPage?.pageType, statusCode)
                }
                // Uses the throwable's cause when present, else the throwable; a null throwable
                // gives the string "null".
                reportPageShow(duration, status, "not_support", (throwable?.cause ?: throwable).toString())
                pageShowStartTime = 0L
            }
            // Mapped code 4 still reports render success; every other code reports failure.
            if (statusCode == 4) {
                SdkMonitor.onCoursewareRender(true)
            } else {
                SdkMonitor.onCoursewareRender(false)
            }
            val pageType = currentPage?.pageType
            val cocos = if (pageType == FileType.FileTypeCocos) "_cocos" else ""
            val categoryJson: JSONObject
            if (pageType == FileType.FileTypeInteractive || pageType == FileType.FileTypeH5 || pageType == FileType.FileTypeCocos) {
                categoryJson = JSONObject().put("courseware_show${cocos}_result", statusCode)
                if (isFirstPage) {
                    categoryJson.put("courseware_show_first${cocos}_result", statusCode)
                }
                categoryJson.put("courseware_show_file_type", fileType)
            } else {
                categoryJson = JSONObject().put("courseware_static_show_result", statusCode)
                if (isFirstPage) {
                    categoryJson.put("courseware_static_show_first_result", statusCode)
                }
            }
            SdkMonitorLogger.report("classroom_courseware_service", categoryJson, null, JSONObject().put("page_id", pageId))
            // The duration is null, so the page-service log sends no metric.
            sendPageServiceLog(pageType, statusCode, null, isFirstPage, useOfflineFile, hitGecko)
        } else {
            // Mismatched ids log both ids with the status and report render failure without any
            // show metrics.
            val extras = Bundle()
            extras.putString("page_id_begin", pageId)
            extras.putString("page_id_end", currentPage?.pageId)
            extras.putInt("status", statusCode)
            CoursewareLogger.info("onPageShowFailureLog jumped page", extras)
            SdkMonitor.onCoursewareRender(false)
        }
        // Logged in both branches, even when no throwable was given.
        CoursewareLogger.error("onPageShowFailureLog", throwable)
    }

    /**
     * Sets the interactive_type value for all later reports; a missing interactive_info or any
     * other version gives "unKnown".
     */
    fun updateInteractiveVersion(courseware: Courseware) {
        interactiveType = when (courseware.interactive_info?.version) {
            InteractiveVersion.InteractiveVersionDefault -> "lego_1.0"
            InteractiveVersion.InteractiveVersionLego -> "lego_2.0"
            else -> "unKnown"
        }
    }

    fun setDataLoadStatus(value: Int) {
        dataLoadStatus = value
    }

    fun setUseOfflineFile(value: Int) {
        useOfflineFile = value
    }

    fun setTraceSession(id: String?) {
        traceSession = id
    }

    /**
     * Only cocos and interactive pages log a rebuild event; other types return before logging.
     */
    private fun reportRebuildResult(fileType: FileType?, duration: Long) {
        val name = when (fileType) {
            FileType.FileTypeCocos -> {
                "courseware_lego_rebuild_show_result"
            }
            FileType.FileTypeInteractive -> {
                "courseware_cocos_rebuild_show_result"
            }
            else -> return
        }
        CoursewareLogger.info(name, putReleaseSettings(Bundle().apply {
            putLong("duration", duration)
            putInt("status", 0)
        }))
    }

    /**
     * Same type filter as reportRebuildResult, but sends the failure status and no duration.
     */
    private fun reportRebuildShow(fileType: FileType?, status: Int) {
        val name = when (fileType) {
            FileType.FileTypeCocos -> {
                "courseware_lego_rebuild_show_result"
            }
            FileType.FileTypeInteractive -> {
                "courseware_cocos_rebuild_show_result"
            }
            else -> return
        }
        CoursewareLogger.info(name, putReleaseSettings(Bundle().apply {
            putInt("status", status)
        }))
    }

    /**
     * enterType true is sent as "first", false as "other". use_offline_file is added only when 0
     * or above and hitGecko only when not -1. A null or negative duration leaves out the metric
     * object.
     */
    private fun sendPageServiceLog(fileType: FileType?,
        status: Int, duration: Long?, enterType: Boolean, useOfflineFile: Int, hitGecko: Int) {
        val categoryJson = JSONObject()
        categoryJson.put("enter_type", if (enterType) "first" else "other")
        categoryJson.put("courseware_show_result", status)
        categoryJson.put("file_type", getFileTypeName(fileType))
        if (useOfflineFile >= 0) {
            categoryJson.put("use_offline_file", useOfflineFile)
        }
        if (hitGecko != -1) {
            categoryJson.put("hitGecko", hitGecko)
        }
        val metricJson = if (duration == null || duration < 0) null else JSONObject().put("courseware_show_duration", duration)
        SdkMonitorLogger.reportWithCommonFields("classroom_courseware_page_service", categoryJson, metricJson)
    }

    /**
     * Null and any unlisted type map to "static"; these strings are also the keys of
     * firstShowCounts.
     */
    private fun getFileTypeName(fileType: FileType?): String {
        return when (fileType) {
            FileType.FileTypeInteractive -> {
                "interactive"
            }
            FileType.FileTypeH5 -> {
                "h5"
            }
            FileType.FileTypeCocos -> {
                "cocos"
            }
            else -> {
                "static"
            }
        }
    }

    // The trace id is the timestamp recorded for the given type, empty when none was recorded.
    private fun getTraceId(fileType: FileType?): String {
        // Any type other than cocos and interactive, including null, uses pageShowStartTime. This
        // gives show_begin and show_end of one show the same id until the start time is cleared.
        val traceId = when (fileType) {
            FileType.FileTypeCocos -> cocosFirstShowTime
            FileType.FileTypeInteractive -> interactiveFirstShowTime
            else -> pageShowStartTime
        }
        return if (traceId == 0L) "" else traceId.toString()
    }

    /**
     * The start time is stamped before logging, so this event's trace id equals the new start
     * time. A second call before an outcome replaces the pending start.
     */
    fun reportPageShowBegin(from: String) {
        pageShowStartTime = NtpClock.now()
        CoursewareLogger.info("courseware_show_begin", putReleaseSettings(bundleOf(
                Pair("courseware_id", currentPage?.coursewareId),
                Pair("page_id", currentPage?.pageId),
                Pair("file_type", getFileTypeName(currentPage?.pageType)),
                Pair("first_page", if (isFirstPage) 1 else 0),
                Pair("trace_id", getTraceId(null)),
                Pair("enter_room_action_id", if (isFirstPage) SdkMonitor.getEnterRoomActionId() else ""),
                Pair("from", from))))
    }

    /**
     * Writes four flags into the given bundle and returns that same bundle, reading the settings
     * on every call.
     */
    private fun putReleaseSettings(bundle: Bundle): Bundle {
        bundle.putBoolean("release_lego_keynote_when_change",
                CoreSettingsManager.getClassroomCoreSettings().webViewSettings().releaseLegoKeynoteWhenChange())
        bundle.putBoolean("release_cocos_keynote_when_change",
                CoreSettingsManager.getClassroomCoreSettings().webViewSettings().releaseCocosKeynoteWhenChange())
        bundle.putBoolean("release_lego_when_quiz_end",
                CoreSettingsManager.getClassroomCoreSettings().webViewSettings().releaseLegoWhenQuizEnd())
        bundle.putBoolean("release_cocos_when_quiz_end",
                CoreSettingsManager.getClassroomCoreSettings().webViewSettings().releaseCocosWhenQuizEnd())
        return bundle
    }

    /**
     * Skips negative durations so invalid timings never reach the metric JSON; 0 is kept.
     */
    private fun putDurationIfValid(json: JSONObject, key: String, duration: Long) {
        if (duration >= 0) {
            json.put(key, duration)
        }
    }
}
