package com.bytedance.ep.m_trade.refund.model

import com.bytedance.ep.m_homework.model.UploadState

/**
 * A picture or video (mediaType 0 or 1) the user adds to a refund appeal: its local file, the url
 * it got once uploaded, and how its upload stands.
 */
class RefundMedia(
    val localUrl: String,
    val mediaType: Int = 0,
    val thumbnailUrl: String = "",
    var upload: UploadState = UploadState.Idle
) {
    var remoteUrl: String = ""
        private set

    val imageUrls: String
        get() = remoteUrl

    fun getLocalPath(): String = localUrl

    fun getState(): UploadState = upload

    fun setState(state: UploadState) {
        upload = state
    }

    fun getUrl(): String = remoteUrl

    fun setNetUrl(url: String) {
        remoteUrl = url
    }
}
