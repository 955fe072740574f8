/*
 * LessonExtra wraps one optional channel string, read by Gson from the JSON key "channel". Its
 * equals, hashCode and toString consult PatchProxy first and return any supported result.
 * Otherwise they compare, hash or print channel alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LessonExtra(

        @SerializedName("channel")
        var channel: String? = null

) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        var result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28271)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        // A null or non-LessonExtra argument gives false, and two instances whose channel is null
        // are equal.
        if (other !is LessonExtra) return false

        if (channel != other.channel) return false

        return true
    }

    override fun hashCode(): Int {
        var proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28270)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // A null channel hashes to 0. Otherwise the string's own hash is the whole result, with no
        // 31 multiplier because there is only one field.
        var result = channel?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        var result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28272)
        if (result.isSupported) {
            return result.result as String
        }
        return "LessonExtra(" +

                "channel=$channel)"
    }
}
