/*
 * Holds one media item as a Serializable value: id, type, size, path, mime type, dimensions,
 * upload flag, uri, duration and cover URL. Of these, width, height, isUploaded and uri are
 * mutable. equals, hashCode and toString are written out over all eleven properties, and each
 * first defers to PatchProxy through the companion's changeQuickRedirect. Because the mutable
 * fields take part in equality and hashing, they must not change while an instance is held as a
 * key in a hash-based set or map.
 */
package com.bytedance.ep.i_publisher.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * type has no default, so every construction must supply it.
 */
data class WorksMediaModel(
    val id: Long = 0L,
    val type: Int,
    val size: Long = 0,
    val path: String = "",
    val mimeType: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var isUploaded: Boolean = false,
    var uri: String = "",
    val duration: Long = 0,
    val coverUrl: String = ""
) : Serializable {
    /**
     * One redirect field is shared by the PatchProxy calls of every instance.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            changeQuickRedirect,
            false,
            3404
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is WorksMediaModel) return false

        // Fields are compared in declaration order, and the first difference returns false.
        if (id != other.id) return false
        if (type != other.type) return false
        if (size != other.size) return false
        if (path != other.path) return false
        if (mimeType != other.mimeType) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (isUploaded != other.isUploaded) return false
        if (uri != other.uri) return false
        if (duration != other.duration) return false
        if (coverUrl != other.coverUrl) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            3403
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Folds the same eleven fields as equals with a multiplier of 31, so equal instances hash
        // equal. Long and String fields contribute their hashCode, while Int fields are added
        // directly.
        var result = id.hashCode()
        result = 31 * result + type
        result = 31 * result + size.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        // The Boolean contributes 1 for true and 0 for false.
        result = 31 * result + (if (isUploaded) 1 else 0)
        result = 31 * result + uri.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + coverUrl.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            3406
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // Lists every property in declaration order, in the usual data class format.
        return "WorksMediaModel(id=$id, type=$type, size=$size, path=$path, mimeType=$mimeType, width=$width, height=$height, isUploaded=$isUploaded, uri=$uri, duration=$duration, coverUrl=$coverUrl)"
    }


}
