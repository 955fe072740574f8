/*
 * Holds extra file metadata that is read from a JSON string, with each key mapped to a field
 * through SerializedName. parse builds an ObjectExtra from that string. The hand-written equals,
 * hashCode and toString cover all six fields. Each of these methods first defers to
 * PatchProxy.proxy and returns its result when isSupported is true.
 */
package com.bytedance.ep.m_course_material.model

import com.bytedance.flutter.vessel.utils.GsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ObjectExtra(
        @SerializedName("mime_type") val mimeType: String? = null,
        @SerializedName("file_size") val fileSize: Long = 0L,
        @SerializedName("hide_status") val hideStatus: Int = 0,
        @SerializedName("course_id") val courseId: Long = 0L,
        @SerializedName("seq_id") val seqId: Long = 0L,
        @SerializedName("is_transfer") val isTransfer: Boolean = false,
) {
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this,
                changeQuickRedirect, false, 10934)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The checks compare all six fields in turn and stop at the first difference. Any field
        // added later must also go here and in hashCode, or equal objects could hash apart.
        if (this === other) return true
        if (other !is ObjectExtra) return false

        if (mimeType != other.mimeType) return false
        if (fileSize != other.fileSize) return false
        if (hideStatus != other.hideStatus) return false
        if (courseId != other.courseId) return false
        if (seqId != other.seqId) return false
        if (isTransfer != other.isTransfer) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 10933)
        if (result.isSupported) {
            return result.result as Int
        }
        // Folds the fields with factor 31, starting from the hash of mimeType, or 0 when it is
        // null. With every field at its default the hash ends at 0, and with only isTransfer set
        // to true it ends at 1.
        var hash = mimeType?.hashCode() ?: 0
        hash = 31 * hash + fileSize.hashCode()
        hash = 31 * hash + hideStatus
        hash = 31 * hash + courseId.hashCode()
        hash = 31 * hash + seqId.hashCode()
        hash = 31 * hash + if (isTransfer) 1 else 0
        return hash
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 10936)
        if (result.isSupported) {
            return result.result as String
        }
        return "ObjectExtra(mimeType=$mimeType, fileSize=$fileSize, hideStatus=$hideStatus, courseId=$courseId, seqId=$seqId, isTransfer=$isTransfer)"
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        fun parse(extra: String?): ObjectExtra? {
            val result = PatchProxy.proxy(arrayOf<Any?>(extra), this,
                    changeQuickRedirect, false, 10932)
            if (result.isSupported) {
                return result.result as ObjectExtra?
            }
            // Returns null for a null string, and also when Gson throws on bad JSON, after it
            // prints the stack trace. Callers cannot tell these two cases apart from the result.
            return extra?.let {
                try {
                    GsonUtils.gson.fromJson(it, ObjectExtra::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
