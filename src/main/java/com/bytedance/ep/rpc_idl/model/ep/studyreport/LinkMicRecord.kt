/*
 * Holds one link-mic session: its cover image URL, start time in milliseconds, session ID and
 * round order. Unlike the nullable URL, the Long fields default to 0, so a missing JSON key reads
 * as 0 and cannot be told apart from a real zero.
 */
package com.bytedance.ep.rpc_idl.model.ep.studyreport

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 连麦
 */
data class LinkMicRecord (
    @SerializedName("cover_url")
    @JvmField
    var coverUrl: String? = null,
    @SerializedName("link_mic_start_ms")
    @JvmField
    var linkMicStartMs: Long = 0,
    @SerializedName("link_mic_id")
    @JvmField
    var linkMicId: Long = 0,
    // 连线轮次
    @SerializedName("link_mic_order")
    @JvmField
    var linkMicOrder: Long = 0
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }
}
