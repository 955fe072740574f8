/*
 * Turns Cocos resource and WebView data events into log lines, SdkMonitorLogger metrics and, in
 * debuggable debug builds, system notifications. Each report method works on its own; the only
 * shared state is the notification builder and counter. Metrics go to either the
 * classroom_cocos_resource_service or the classroom_courseware_service name, with the status
 * integer as the metric value.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.courseware.api.R
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

object CocosPreloadReporter {

    /**
     * Emits only a metric, with no log line or notification.
     */
    fun reportOfflineMatch(status: Int) {
        val metrics = JSONObject()
        metrics.put("cocos_resource_offline_match", status)
        SdkMonitorLogger.report("classroom_cocos_resource_service", metrics)
    }

    /**
     * Logs the URL wrapped in a JSON object and shows a debug notification; no metric is sent.
     */
    fun reportDownloadBegin(url: String) {
        CoursewareLogger.i("courseware_cocos_download_begin: ${JSONObject().apply { put("download_url", url) }}")
        showDebugNotification("开始下载", "下载 Url: $url")
    }

    /**
     * The finish status is always reported; the duration goes to the other service name and only
     * when positive, so the default -1 or a 0 sends no duration metric.
     */
    fun reportDownloadFinish(url: String, status: Int, duration: Long = -1) {
        val categories = JSONObject()
        categories.put("courseware_cocos_download_finish", status)
        SdkMonitorLogger.report("classroom_courseware_service", categories)
        if (duration > 0) {
            val categories = JSONObject()
            categories.put("courseware_cocos_download_duration", duration)
            SdkMonitorLogger.report("classroom_cocos_resource_service", data2 = categories)
        }
        val log = JSONObject()
        log.put("download_url", url)
        log.put("status", status)
        CoursewareLogger.i("courseware_cocos_download_finish, $log")
        // The notification text marks status 0 as success and any other value as failure.
        showDebugNotification("下载结果", "下载 Url: $url\n结果: ${if (status == 0) "成功" else "失败"}")
    }

    fun reportUnzipBegin(url: String) {
        CoursewareLogger.i("courseware_cocos_unzip_begin, ${JSONObject().apply { put("mapping_url", url) }}")
        showDebugNotification("解压开始", "匹配 Url: $url")
    }

    /**
     * Unlike the download begin and finish methods, this one passes its log fields as a Bundle
     * rather than inlined JSON.
     */
    fun reportUnzipResult(url: String, status: Int) {
        val metrics = JSONObject()
        metrics.put("cocos_resource_unzip_result", status)
        SdkMonitorLogger.report("classroom_cocos_resource_service", metrics)
        val log = Bundle().apply {
            putString("mapping_url", url)
            putInt("status", status)
        }
        CoursewareLogger.i("cocos_resource_unzip_result", log)
        showDebugNotification("解压结果", "匹配 Url: $url\n结果: ${if (status == 0) "成功" else "失败"}")
    }

    /**
     * A null or blank way is left out of the metric, so the default empty string sends only the
     * status.
     */
    fun reportPreloadResult(status: Int, way: String? = "") {
        val log = Bundle().apply {
            putInt("status", status)
        }
        CoursewareLogger.i("cocos_resource_preload_result", log)
        val metrics = JSONObject()
        metrics.put("cocos_resource_preload_result", status)
        if (!way.isNullOrBlank()) {
            metrics.put("cocos_preload_result_way", way)
        }
        SdkMonitorLogger.report("classroom_cocos_resource_service", metrics)
    }

    fun reportWebviewDownloadBegin(url: String) {
        val log = Bundle().apply {
            putString("url", url)
        }
        CoursewareLogger.i("webview_data_download_begin", log)
    }

    /**
     * The same status is reported under two keys, in two separate report calls, each paired with
     * the duration metric.
     */
    fun reportWebviewDownloadResult(url: String, status: Int, duration: Long) {
        val log = Bundle().apply {
            putString("url", url)
            putInt("status", status)
        }
        CoursewareLogger.i("webview_data_download_finish", log)

        val count = JSONObject()
        count.put("webview_data_download_finish", status)

        val success = JSONObject()
        success.put("webview_data_download_success", status)

        val durationMetric = JSONObject()
        durationMetric.put("webview_data_download_duration", duration)

        SdkMonitorLogger.report("classroom_courseware_service", count, durationMetric)
        SdkMonitorLogger.report("classroom_courseware_service", success, durationMetric)
    }

    /**
     * Logged at error level with the optional exception; no duration is reported here.
     */
    fun reportWebviewDownloadFailure(
        url: String,
        status: Int,
        exception: Throwable? = null
    ) {
        val log = Bundle().apply {
            putString("url", url)
            putInt("status", status)
        }
        CoursewareLogger.e("webview_data_download_finish", exception, log)

        val countMetric = JSONObject()
        countMetric.put("webview_data_download_finish", status)

        val successMetric = JSONObject()
        successMetric.put("webview_data_download_success", status)

        SdkMonitorLogger.report("classroom_courseware_service", countMetric)

        // The count metric is always sent, but the success metric is skipped when status equals 1.
        if (status != 1) {
            SdkMonitorLogger.report("classroom_courseware_service", successMetric)
        }
    }

    /**
     * Declares JSONException so Java callers see it as a checked exception of this method.
     */
    @Throws(JSONException::class)
    fun reportWebviewIntercept(status: Int, url: String, fileName: String) {
        val log = Bundle().apply {
            putInt("status", status)
            putString("url", url)
            putString("file_name", fileName)
        }
        CoursewareLogger.i("webview_data_intercept", log)
        val count = JSONObject()
        count.put("webview_data_intercept", status)
        SdkMonitorLogger.report("classroom_courseware_service", count)
    }

    /**
     * Sends the same metric as reportWebviewIntercept and differs only in error-level logging with
     * the exception.
     */
    fun reportWebviewInterceptFailure(
        status: Int,
        url: String,
        fileName: String,
        exception: Throwable? = null
    ) {
        val log = Bundle().apply {
            putInt("status", status)
            putString("url", url)
            putString("file_name", fileName)
        }
        CoursewareLogger.e("webview_data_intercept", exception, log)
        val count = JSONObject()
        count.put("webview_data_intercept", status)
        SdkMonitorLogger.report("classroom_courseware_service", count)
    }

    /**
     * Only logs; the switch-off cases send no metric.
     */
    fun reportWebviewInterceptSwitchOff() {
        CoursewareLogger.i("webview_data_intercept_switch_off")
    }

    fun reportDownloadSwitchOff() {
        CoursewareLogger.i("webview_data_download_switch_off")
    }

    /**
     * Built once and reused; each notification overwrites its title, text and style before
     * building.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Gives each notification a new id, so earlier ones stay visible instead of being replaced.
     */
    private val notificationCounter = AtomicInteger(0)
    private fun showDebugNotification(
        title: String,
        content: String
    ) {
        // Requires both debug logging and a debuggable app; otherwise nothing is created or shown.
        if (Logger.debug() && ClassroomConfig2.instance.appProperty.debuggable) {
            ensureNotificationBuilder()
            ensureNotificationChannel()
            notificationBuilder?.run {
                setContentTitle(title)
                setContentText(content)
                val bigStyle = NotificationCompat.BigTextStyle()
                bigStyle.bigText(content)
                setStyle(bigStyle)
                NotificationManagerCompat.from(ClassroomConfig2.instance.context)
                    .notify(notificationCounter.incrementAndGet(), build())
            }
        }
    }

    /**
     * Uses channel id Cocos-Debug, which must match the channel registered in
     * ensureNotificationChannel.
     */
    private fun ensureNotificationBuilder() {
        if (notificationBuilder == null) {
            notificationBuilder =
                NotificationCompat.Builder(ClassroomConfig2.instance.context, "Cocos-Debug").apply {
                    setSmallIcon(R.drawable.placeholder_image)
                    setPriority(NotificationCompat.PRIORITY_DEFAULT)
                }
        }
    }

    /**
     * Runs before every notification; below API 26 there are no channels and nothing is done, and
     * creating a channel again with an existing id does not add a second one.
     */
    private fun ensureNotificationChannel() {
        val notificationManager: NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val test = "ofh"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = android.app.NotificationChannel("Cocos-Debug", "${test}_channel", importance).apply {
                description = "${test} use for cocos test"
            }
            // Register the channel with the system
            notificationManager = ClassroomConfig2.instance.context.getSystemService(
                Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

}
