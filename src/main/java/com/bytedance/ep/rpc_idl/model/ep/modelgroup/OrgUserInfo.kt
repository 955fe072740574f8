/*
 * Holds one user's id, avatar, name, group-membership flag and role as a Gson-mapped, Serializable
 * value. Its equals, hashCode and toString each ask PatchProxy.proxy first and fall back to
 * field-by-field logic when the proxy result is not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgroup

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Properties absent from the JSON keep their defaults: null for the three strings, false for
 * inGroup and 0 for userRole.
 */
data class OrgUserInfo(
    @SerializedName("uid")
    var uid: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("group_name")
    var userName: String? = null,
    @SerializedName("in_group")
    var inGroup: Boolean = false,
    @SerializedName("user_role")
    var userRole: Int = 0
) : Serializable {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28235)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        if (this === other) return true
        if (other == null || other !is OrgUserInfo) return false

        // Comparisons run in declaration order and stop at the first differing property.
        if (this.uid != other.uid) return false
        if (this.avatar != other.avatar) return false
        if (this.userName != other.userName) return false
        if (this.inGroup != other.inGroup) return false
        if (this.userRole != other.userRole) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28234)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Folds each property as result * 31 + hash, with null adding 0 and inGroup adding 1 or 0.
        // E.g. with only inGroup = true and userRole = 2, the inGroup step gives 1 and the final
        // step gives 1 * 31 + 2 = 33.
        var result = 0
        result = result * 31 + (uid?.hashCode() ?: 0)
        result = result * 31 + (avatar?.hashCode() ?: 0)
        result = result * 31 + (userName?.hashCode() ?: 0)
        result = result * 31 + (if (inGroup) 1 else 0)
        result = result * 31 + userRole.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28236)
        if (patchProxy.isSupported) return patchProxy.result as String
        val sb = StringBuilder()
        sb.append("OrgUserInfo(")

        sb.append("uid=").append(this.uid).append(", ")
        sb.append("avatar=").append(this.avatar).append(", ")
        sb.append("userName=").append(this.userName).append(", ")
        sb.append("inGroup=").append(this.inGroup).append(", ")
        sb.append("userRole=").append(this.userRole).append(", ")
        // Drops the ", " left after userRole so that the text ends with the last value before the
        // closing parenthesis.
        sb.setLength(sb.length - 2)
        sb.append(")")
        return sb.toString()
    }
}
