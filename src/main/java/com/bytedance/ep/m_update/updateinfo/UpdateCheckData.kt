/*
 * Holds the update-check record as a Gson-mapped serializable class. Each property is bound to a
 * snake_case JSON key, so the same class both parses the server's check response and stores the
 * JSON string saved in preferences. Flags arrive as integers, and the two methods at the end turn
 * them into booleans.
 */
package com.bytedance.ep.m_update.updateinfo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UpdateCheckData : Serializable {
        @SerializedName("tip_version_code")
        var tipVersionCode: Int = 0
        @SerializedName("real_version_code")
        var realVersionCode: Int = 0
        @SerializedName("tip_version_name")
        var tipVersionName: String = ""
        @SerializedName("real_version_name")
        var realVersionName: String = ""
        @SerializedName("download_url")
        var downloadUrl: String = ""
        @SerializedName("whats_new")
        var whatsNew: String = ""
        @SerializedName("title")
        var title: String = ""
        @SerializedName("force_update")
        var forceUpdate: Int = 0
        @SerializedName("download_version")
        var downloadVersion: Int = 0
        /**
         * saveData stamps this with the app's update version code when it is 0 or less.
         * isUpdateRecordValid later drops the record if the stamp differs from the current code.
         */
        @SerializedName("last_record_update_version_code")
        var lastRecordUpdateVersionCode: Int = 0
        @SerializedName("already_download_tips")
        var alreadyDownloadTips: String = ""
        @SerializedName("pre_download")
        var preDownload: Int = 0
        @SerializedName("latency")
        var latency: Int = 0
        /**
         * Because every property has an initializer, Gson builds the object with the no-argument
         * constructor, so a key missing from the JSON keeps the default written here, such as 2 or
         * 1.
         */
        @SerializedName("interval_since_notify_update")
        var intervalSinceNotifyUpdate: Int = 2
        @SerializedName("hint_version_delay_days")
        var hintVersionDelayDays: Int = 1
        /**
         * Despite the property name, this is filled from the JSON key
         * pre_download_max_wait_seconds; it stays -1 when the key is absent.
         */
        @SerializedName("pre_download_max_wait_seconds")
        var intervalSinceNotifyUpdateSecond: Long = -1
        @SerializedName("official")
        var officialStatus: Int = 1
        @SerializedName("download_etag")
        var downloadEtag: String = ""
        /**
         * Stays -1 until a size arrives in the JSON or is written by saveDownloadInfo.
         */
        @SerializedName("download_size")
        var downloadSize: Int = -1
        @SerializedName("pre_download_size")
        var preDownloadSize: Int = -1
        @SerializedName("pre_download_delay_second")
        var preDownloadDelaySecond: Long = -1
        @SerializedName("last_hint_version")
        var lastHintVersion: Int = 0
        @SerializedName("last_hint_time")
        var lastHintVersionTime: Long = 0
        @SerializedName("pre_download_start_time")
        var preDownloadStartTime: Long = 0
        @SerializedName("pre_download_delay_days")
        var preDownloadDelayDays: Int = 0
        @SerializedName("pre_download_version")
        var preDownloadVersion: Int = 0

    /**
     * Only exactly 1 counts as true; 0, -1 or 2 all give false.
     */
    fun forceUpdate() = forceUpdate == 1
    fun preDownload() = preDownload == 1
}
