/*
 * Extension helpers for the generated Video model: an orientation check, a conversion to
 * VideoModel and a field-by-field comparison. Each function works alone and none keeps state; the
 * conversion relies on the shared Gson instance in GsonHolder.
 */
@file:JvmName("VideoHelper")

package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video

fun Video?.isLandscape(): Boolean {
    // A null receiver is never landscape. Otherwise both sides must be non-zero and width must be
    // at least height, so 1080x1080 counts as landscape while 0x720 does not.
    return if (this == null) {
        false
    } else {
        this.width != 0 && this.height != 0 && this.width >= this.height
    }
}

fun Video.toVideoModel(): VideoModel {
    // Converts by a JSON round trip, so fields are matched by their serialized names and any field
    // that VideoModel lacks is dropped.
    val videoJson = GsonHolder.gson.toJson(this)
    return GsonHolder.gson.fromJson(videoJson, VideoModel::class.java)
}

fun Video.isSameVideo(other: Any?): Boolean {
    if (this === other) return true
    // This requires the exact same class, so a subclass never matches; a null other makes the
    // right side null, which also gives false.
    if (this::class.java != other?.let { it::class.java }) return false
    other as Video
    // Only the fields listed below are compared; any other field on Video is ignored.
    if (uri != other.uri) return false
    if (width != other.width) return false
    if (height != other.height) return false
    if (urlList != other.urlList) return false
    if (duration != other.duration) return false
    if (definition != other.definition) return false
    if (fileHash != other.fileHash) return false
    if (animatedCoverImage != other.animatedCoverImage) return false
    if (playAuthToken != other.playAuthToken) return false
    if (kdsToken != other.kdsToken) return false

    return true
}
