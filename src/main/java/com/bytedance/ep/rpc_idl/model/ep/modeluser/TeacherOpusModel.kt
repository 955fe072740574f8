/*
 * Holds a teacher's opus data with an image and a video, keyed for Gson and storable through Java
 * serialization. The hand-written equals and hashCode replace the data-class versions, and both
 * use the same three fields through the nested types' own equals and hashCode.
 */
package com.bytedance.ep.rpc_idl.model.ep.modeluser

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.teacher.TeacherOpus
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TeacherOpusModel(
        @SerializedName("baseinfo")
        var baseinfo: TeacherOpus? = null,
        @SerializedName("image")
        var image: Image? = null,
        @SerializedName("video")
        var video: Video? = null
) : Serializable {
    companion object {
        /**
         * Java deserialization checks streams against this fixed value, so changing it rejects
         * data written earlier.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun hashCode(): Int {
        var result = 0
        // Skipping a null baseinfo leaves the result at 0, the same as adding 0, so a null hashes
        // alike in all three positions.
        if (this.baseinfo != null) {
            result = 31 * result + this.baseinfo.hashCode()
        }
        result = 31 * result + this.image.hashCode()
        result = 31 * result + this.video.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeacherOpusModel) return false
        if (this.baseinfo != other.baseinfo) return false
        if (this.image != other.image) return false
        if (this.video != other.video) return false
        return true
    }
}
