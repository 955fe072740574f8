/*
 * Holds one entry of four Gson-mapped numeric fields, each defaulting to 0. Because every
 * constructor parameter has a default, Kotlin emits a no-arg constructor, so absent JSON keys keep
 * 0. hashCode and toString consult PatchProxy.proxy first, while equals compares the fields
 * directly.
 */
package com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GrowScoreInfo(
    @SerializedName("scene")
    var scene: Int = 0,
    @SerializedName("score")
    var score: Long = 0,
    @SerializedName("valid_score")
    var validScore: Long = 0,
    @SerializedName("status")
    var status: Int = 0
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        // Compares the four fields without a PatchProxy check, unlike the other two overrides
        // here.
        if (this === other) return true
        if (other !is GrowScoreInfo) return false
        if (this.scene != other.scene) return false
        if (this.score != other.score) return false
        if (this.validScore != other.validScore) return false
        if (this.status != other.status) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy =
                PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        changeQuickRedirect,
                        false,
                        28953
                )
        if (proxy.isSupported) {
            return proxy.result as Int
        }


        // Folds the fields with multiplier 31, and Long.hashCode of a small non-negative value is
        // the value itself. For example, scene 1, score 2, validScore 3 and status 4 gives 31, 33,
        // 1023, 1026, 31806 and finally 31810.
        var result = scene * 31
        result += score.hashCode()
        result = result * 31
        result += validScore.hashCode()
        result = result * 31
        return result + status
    }

    override fun toString(): String {
        val proxy =
                PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        changeQuickRedirect,
                        false,
                        28954
                )
        if (proxy.isSupported) {
            return proxy.result as String
        }




        return "GrowScoreInfo(scene=${this.scene}, score=${this.score}, validScore=${this.validScore}, status=${this.status})"
    }


}
