/*
 * Keeps the cached update-check record both in memory and in the update_info preferences, and
 * refreshes it from the server. The constructor loads the saved JSON on a background task. Each
 * synchronized getter first calls loadData, which keeps retrying until one load succeeds and then
 * returns early. checkForUpdate builds the query URL and calls the check endpoint. It rejects
 * server versions older than the installed version name, merges the accepted fields into the
 * cached record and saves it, recording the request and result in an app_update log event. The
 * getters, loadData and saveData share updateCheckData and dataLoaded under the instance lock
 * wherever they are synchronized.
 */
package com.bytedance.ep.m_update.updateinfo

import android.text.TextUtils

import com.bytedance.common.utility.prefs.EditorCompat
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.ep.i_update.UpdateDependencies
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.rpc_client.UpdateServiceClient
import com.bytedance.ep.utils.AbiUtils
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.socialbase.basenetwork.url.UrlBuilder

import org.json.JSONObject

class UpdateHelper(private val updateConfig: UpdateDependencies?) {
    /**
     * loadData sets this from the update version code, raised to 1 when the code is below 1.
     */
    private var currentVersionCode = 0

    /**
     * Becomes true only after a successful read and parse; any failure leaves it false so the next
     * getter retries.
     */
    private var dataLoaded = false

    var updateCheckData: UpdateCheckData = UpdateCheckData()
        private set

    init {
        TaskExecutor.getInstance().execute {
            // The background load takes the same lock as the getters, so a getter called early
            // waits for it instead of parsing twice.
            synchronized(this@UpdateHelper) {
                loadData()
            }
        }
    }

    private fun resetCheckData() {
        // The memory record is blanked at once, while the stored preference is blanked on a
        // background task. saveData is not called, so the new record's lastRecordUpdateVersionCode
        // stays 0.
        updateCheckData = UpdateCheckData()
        TaskExecutor.getInstance().execute {
            clearSavedData()
        }
    }

    private fun getCheckVersionUrl(): String {
        when {
            updateConfig != null -> {
                return updateConfig.getCheckVersionUrl()
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * For example, a record saved at code 300 while the app now reports 310 is discarded and false
     * is returned. A stamp of 0 or less counts as valid.
     */
    fun isUpdateRecordValid(): Boolean {
        if (updateCheckData.lastRecordUpdateVersionCode > 0 && updateCheckData.lastRecordUpdateVersionCode != AppConfig.getUpdateVersionCode()) {
            resetCheckData()
            return false
        }
        return true
    }

    @Synchronized
    fun getUpdateTitle(): String {
        loadData()
        return updateCheckData.title
    }

    @Synchronized
    fun hasValidRealVersion(): Boolean {
        loadData()
        return updateCheckData.realVersionName.isVersionNotDowngraded()
    }

    @Synchronized
    fun isForceUpdate(): Boolean {
        loadData()
        return updateCheckData.forceUpdate()
    }

    @Synchronized
    fun getAlreadyDownloadTips(): String {
        loadData()
        return updateCheckData.alreadyDownloadTips
    }

    @Synchronized
    fun getLatency(): Int {
        loadData()
        // Clamped to the range 0..60: -5 gives 0, 90 gives 60, and 30 stays 30.
        return Math.min(Math.max(updateCheckData.latency, 0), 60)
    }

    @Synchronized
    fun getWhatsNew(): String {
        loadData()
        return updateCheckData.whatsNew.formatMultiline()
    }

    @Synchronized
    fun getDisplayVersionName(): String {
        loadData()
        // The real name wins when it is non-empty; the Elvis operator covers a null tip name that
        // Gson can set through reflection.
        return (if (!TextUtils.isEmpty(updateCheckData.realVersionName))
            updateCheckData.realVersionName
        else
            updateCheckData.tipVersionName) ?: ""
    }

    fun loadData() {
        if (dataLoaded) return
        try {
            currentVersionCode = AppConfig.getUpdateVersionCode()
            if (currentVersionCode < 1) {
                currentVersionCode = 1
            }
            // A missing preference and a cleared one both read as an empty string. Gson returns
            // null for empty input, so a blank record is used.
            val save_update_data = SharedPrefsUtil.getPreferences("update_info").getString("update_data", "") ?: ""
            updateCheckData = GsonHolder.getInstance().getGson().fromJson(save_update_data, UpdateCheckData::class.java) ?: UpdateCheckData()
            dataLoaded = true
        } catch (ignored: Exception) {
            updateCheckData = UpdateCheckData()
            dataLoaded = false
        }
    }

    fun saveData() {
        // Only the first save stamps the version code, so later saves keep the code the record was
        // first written under.
        if (updateCheckData.lastRecordUpdateVersionCode <= 0) {
            updateCheckData.lastRecordUpdateVersionCode = AppConfig.getUpdateVersionCode()
        }
        val editor = SharedPrefsUtil.getPreferences("update_info").edit()
        editor.putString("update_data", GsonHolder.getInstance().getGson().toJson(updateCheckData))
        EditorCompat.applyChanges(editor)
    }

    fun checkForUpdate(): Boolean {
        // Collects request, response and errorMsg. The finally block flushes it on every return
        // path, including the early returns.
        val result = LogEvent.EventBuilder.createWithName("app_update")
                .addString("label", "check")
        try {
            val checkUrl = getCheckVersionUrl();
            val builder = UrlBuilder(checkUrl)
            if (AppConfig.getUpdateVersionCode() > 0) {
                builder.addParam("update_version_code", AppConfig.getUpdateVersionCode().toString())
            }
            if (AppConfig.getAppVersionCode() > 0) {
                builder.addParam("manifest_version_code", AppConfig.getAppVersionCode().toString())
            }
            val cpuAbi = AbiUtils.getHostAbi()
            if (!cpuAbi.isNullOrEmpty()) {
                builder.addParam("cpu_abi", cpuAbi.toString())
            }
            val url = builder.build()
            result.addString("request", url)
            val response = ApiServiceFactory.createService(UpdateServiceClient::class.java).checkVersion(url).execute().body()
            // A null or empty body returns false before the response is added to the event.
            if (response.isNullOrEmpty()) {
                return false
            }
            result.addString("response", response)
            val jsonObject = JSONObject(response)
            // A missing message or data key throws a JSON exception, which the catch turns into
            // false.
            val feedback = jsonObject.getString("message")
            return if ("success" == feedback) {
                val data = GsonHolder.getInstance().getGson().fromJson(jsonObject.getJSONObject("data").toString(), UpdateCheckData::class.java)
                        ?: return false
                val isNotDowngraded = data.realVersionName.isVersionNotDowngraded()
                // Accepted only when the tip code is positive and the real name is not older than
                // the installed one. Only the fields listed below are copied, so saved download
                // size, etag and pre-download timing survive a refresh.
                if (data.tipVersionCode > 0 && isNotDowngraded) {
                    synchronized(this) {
                        loadData()
                        updateCheckData.tipVersionCode = data.tipVersionCode
                        updateCheckData.realVersionCode = data.realVersionCode
                        updateCheckData.tipVersionName = data.tipVersionName
                        updateCheckData.realVersionName = data.realVersionName
                        updateCheckData.downloadUrl = data.downloadUrl
                        updateCheckData.whatsNew = data.whatsNew
                        updateCheckData.title = data.title
                        updateCheckData.forceUpdate = data.forceUpdate
                        updateCheckData.alreadyDownloadTips = data.alreadyDownloadTips
                        updateCheckData.preDownload = data.preDownload
                        updateCheckData.intervalSinceNotifyUpdate = data.intervalSinceNotifyUpdate
                        updateCheckData.intervalSinceNotifyUpdateSecond = data.intervalSinceNotifyUpdateSecond
                        updateCheckData.latency = data.latency
                        updateCheckData.officialStatus = data.officialStatus
                        saveData()
                    }
                    true
                } else {
                    synchronized(this) {
                        // Rejected data still marks both version codes as -1 and keeps the
                        // server's real name. The result then depends only on whether the server
                        // sent a download URL.
                        loadData()
                        updateCheckData.tipVersionCode = -1
                        updateCheckData.realVersionCode = -1
                        updateCheckData.realVersionName = data.realVersionName
                        saveData()
                    }
                    data.downloadUrl.isNotEmpty()
                }
            } else {
                false
            }
        } catch (e: Throwable) {
            AppLogger.warn("UpdateHelper", "check update error: $e")
            result.addString("errorMsg", e.message)
            return false
        } finally {
            result.flush()
        }
    }

    /**
     * A dotted server value is compared with the client name component by component, missing
     * components counting as 0. A dotless server value is compared with the client name stripped
     * of dots. Blank or non-numeric names return false.
     */
    private fun String?.isVersionNotDowngraded(): Boolean {
        if (this.isNullOrBlank()) {
            return false
        }
        return try {
            // Dots become zeros, so "1.2.3" gives 10203. In the dotted case this number is only
            // checked for being positive before reporting.
            val versionServer = if (this.contains(".")) {
                this.replace(".", "0").toInt()
            } else {
                this.toInt()
            }
            val clientIsNewer = if (this.contains(".")) {
                compareVersionParts(AppConfig.getVersionName(), this) > 0
            } else {
                val clientVersionStr =
                    AppConfig.getVersionName().replace(".", "").toInt()
                clientVersionStr > versionServer
            }
            // Equal or older client versions return true. For a newer client, a monitor status is
            // reported only when the server number is positive.
            if (clientIsNewer) {
                if (versionServer > 0) {
                    MonitorReporter.reportStatusRate("update_manifest_version_code", 0, null)
                }
                false
            } else {
                true
            }
        } catch (ex: Exception) {
            AppLogger.error("UpdateHelper", "failed to check version downgrade. $ex")
            false
        }
    }

    /**
     * Returns the sign of the first differing component: client "1.10.0" against server "1.9"
     * compares 10 with 9 and returns positive. "1.2" equals "1.2.0". A non-numeric part throws,
     * and the caller catches it.
     */
    private fun compareVersionParts(a: String, b: String): Int {
        val pa = a.split(".").map { it.toInt() }
        val pb = b.split(".").map { it.toInt() }
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val cmp = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
            if (cmp != 0) return cmp
        }
        return 0
    }


    /**
     * Splits on the two characters backslash and n, not on real newlines, drops trailing empty
     * pieces, trims each piece and joins with real newlines. For example, the text "a \n b\n" with
     * literal backslashes becomes "a" newline "b".
     */
    fun String?.formatMultiline(): String {
        if (this.isNullOrEmpty()) {
            return ""
        }
        return this.split("\\n").dropLastWhile { it.isEmpty() }.toTypedArray().joinToString("\n") {
            it.trim { it <= ' ' }
        }
    }

    @Synchronized
    fun saveDownloadInfo(downloadVersion: Int, size: Int, etag: String, isPreDownload: Boolean) {
        // The local name refers to the same cached object, so these writes change the shared
        // record before saveData persists it.
        val updateCheckData = updateCheckData
        updateCheckData.downloadVersion = downloadVersion
        // Pre-download and full download sizes are kept apart, while downloadVersion and the etag
        // are overwritten in both cases.
        if (isPreDownload) {
            updateCheckData.preDownloadSize = size
        } else {
            updateCheckData.downloadSize = size
        }
        updateCheckData.downloadEtag = etag
        saveData()
    }

    companion object {

        /**
         * Writes an empty string instead of removing the key; loadData reads that back as a blank
         * record.
         */
        private fun clearSavedData() {
            val editor = SharedPrefsUtil.getPreferences("update_info").edit()
            editor.putString("update_data", "")
            EditorCompat.applyChanges(editor)
        }
    }
}
