/*
 * Holds the Gson-mapped fields of a request, each nullable and null by default, so JSON keys that
 * are absent stay null. The explicit equals, hashCode and toString replace the data-class
 * versions. Each first hands its arguments to PatchProxy.proxy with the shared changeQuickRedirect
 * and returns the proxy's result when isSupported is true. Only otherwise does it run its own
 * field-by-field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetUserGrowScoreRequest(
    @SerializedName("scene")
    var scene: List<Long>? = null,
    @SerializedName("room_id")
    var roomId: Long? = null,
    @SerializedName("lesson_id")
    var lessonId: Long? = null,
    @SerializedName("student_paper_id")
    var studentPaperId: Long? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Java serialization checks this against the value in the stream and rejects a mismatch.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy =
                PatchProxy.proxy(
                    arrayOf<Any?>( other),
                    this,
                    changeQuickRedirect,
                    false,
                    28946
                )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }


        if (this === other) return true
        if (other !is GetUserGrowScoreRequest) return false
        // List equality is element-wise, so two requests match only with the same scene values in
        // the same order.
        if (this.scene != other.scene) return false
        if (this.roomId != other.roomId) return false
        if (this.lessonId != other.lessonId) return false
        if (this.studentPaperId != other.studentPaperId) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy =
                PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        changeQuickRedirect,
                        false,
                        28945
                )
        if (proxy.isSupported) {
            return proxy.result as Int
        }


        // A null field counts as 0; e.g. roomId = 5 with all else null gives 0, 5, 155, then 4805.
        var result = scene?.hashCode() ?: 0
        result = 31 * result + (roomId?.hashCode() ?: 0)
        result = 31 * result + (lessonId?.hashCode() ?: 0)
        result = 31 * result + (studentPaperId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy =
                PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        changeQuickRedirect,
                        false,
                        28947
                )
        if (proxy.isSupported) {
            return proxy.result as String
        }


        return "GetUserGrowScoreRequest(scene=${this.scene}, roomId=${this.roomId}, lessonId=${this.lessonId}, studentPaperId=${this.studentPaperId})"
    }


}
