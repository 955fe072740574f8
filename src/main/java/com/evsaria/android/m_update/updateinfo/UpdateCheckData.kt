/*
 * Carries one update-check result as a Serializable bean whose JSON keys come from the
 * SerializedName annotations, so Kotlin properties can be renamed freely while each key string
 * must match the data it reads.
 */
package com.evsaria.android.m_update.updateinfo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UpdateCheckData : Serializable {

    @SerializedName("download_version")
    var downloadVersion = 0

    @SerializedName("force_update")
    var forceUpdate: Int = 0

    @SerializedName("tip_version_code")
    var tipVersionCode: Int = 0

    @SerializedName("real_version_code")
    var realVersionCode: Int = 0

    @SerializedName("download_url")
    var downloadUrl: String = ""

    @SerializedName("last_hint_version")
    var lastHintVersion: Int = 0

    @SerializedName("last_hint_time")
    var lastHintVersionTime: Long = 0

    @SerializedName("tip_version_name")
    var tipVersionName: String = ""

    @SerializedName("pre_download_version")
    var preDownloadVersion: Int = 0

    @SerializedName("pre_download")
    var preDownload: Int = 0

    @SerializedName("latency")
    var latency: Int = 0

    /**
     * Declared nullable, unlike the other String properties, so readers of the version name must
     * handle null.
     */
    @SerializedName("real_version_name")
    var realVersionName: String? = ""

    @SerializedName("whats_new")
    var whatsNew: String = ""

    @SerializedName("last_record_update_version_code")
    var lastRecordUpdateVersionCode: Int = 0

    @SerializedName("pre_download_start_time")
    var preDownloadStartTime: Long = 0

    @SerializedName("already_download_tips")
    var alreadyDownloadTips: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("interval_since_notify_update")
    var intervalSinceNotifyUpdate: Int = 2

    /**
     * Its name differs from its JSON key, so search by the key string when tracing this value.
     */
    @SerializedName("pre_download_max_wait_seconds")
    var intervalSinceNotifyUpdateSecond: Long = -1

    @SerializedName("official")
    var officialStatus: Int = 1

    @SerializedName("download_etag")
    var downloadEtag: String = ""

    @SerializedName("download_size")
    var downloadSize: Int = -1

    @SerializedName("pre_download_size")
    var preDownloadSize = -1


    @SerializedName("hint_version_delay_days")
    var hintVersionDelayDays: Int = 1

    @SerializedName("pre_download_delay_days")
    var preDownloadDelayDays: Int = 0

    @SerializedName("pre_download_delay_second")
    var preDownloadDelaySecond: Long = -1

    /**
     * Only exactly 1 means forced; 0, 2 or any other value reads as false.
     */
    fun forceUpdate() = forceUpdate == 1

    /**
     * Same rule as forceUpdate(): pre-download is on only when the value is 1.
     */
    fun preDownload() = preDownload == 1

}
