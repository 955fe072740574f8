/*
 * Tags the context a video belongs to with a number from 0 to 13. Gson matches each number to a
 * constant through its string name, and the value field holds the same number for code that needs
 * it as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class VideoScene(@JvmField val value: Int) {
    /**
     * Unknown at 0 is an ordinary constant. Numbers above 13 do not fall back to it and decode to
     * null instead.
     */
    @SerializedName("0") Unknown(0),
    @SerializedName("1") ImMessage(1),
    @SerializedName("2") CourseCover(2),
    @SerializedName("3") Rating(3),
    @SerializedName("4") ImQuickMessage(4),
    @SerializedName("5") ImMaterial(5),
    @SerializedName("6") ImSendTask(6),
    @SerializedName("7") VideoLesson(7),
    @SerializedName("8") PaperQuestion(8),
    @SerializedName("9") StudentAnswer(9),
    @SerializedName("10") WorksComment(10),
    @SerializedName("11") CourseMaterial(11),
    /**
     * UploadPreview and FastUploadPreview are separate codes, 12 and 13, so code that checks one
     * does not cover the other.
     */
    @SerializedName("12") UploadPreview(12),
    @SerializedName("13") FastUploadPreview(13),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
