/*
 * Carries a user's uid, userName, avator and userRole as Gson-mapped fields. equals, hashCode and
 * toString are each first routed through PatchProxy.proxy and are computed locally only when the
 * proxy result is not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * uid is a nullable String, unlike the Long userId in ImMaterial, so equality compares it by
 * string content.
 */
data class ImUserInfo(
    // 用户id
    @JvmField @SerializedName("uid") var uid: String? = null,
    // 用户名
    @JvmField @SerializedName("user_name") var userName: String? = null,
    // 头像
    @JvmField @SerializedName("avator") var avator: String? = null,
    // 用户角色
    @JvmField @SerializedName("user_role") var userRole: Int = 0
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Keeping this at 1L lets instances serialized earlier still deserialize; changing it
         * breaks that.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        return PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27456).let {
            if (it.isSupported) return@let it.result as Boolean
            if (this === other) return true
            if (other !is ImUserInfo) return false
            if (uid != other.uid) return false
            if (userName != other.userName) return false
            if (avator != other.avator) return false
            // true only when uid, userName and avator match, with two nulls counting as equal, and
            // userRole is the same number.
            return userRole == other.userRole
        }
    }

    override fun hashCode(): Int {
        return PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27455).let {
            if (it.isSupported) return@let it.result as Int
            // Example: all three strings null and userRole 2 gives ((0*31+0)*31+0)*31+2 = 2.
            var result = uid?.hashCode() ?: 0
            result = 31 * result + (userName?.hashCode() ?: 0)
            result = 31 * result + (avator?.hashCode() ?: 0)
            result = 31 * result + userRole
            return result
        }
    }

    override fun toString(): String {
        return PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27459).let {
            if (it.isSupported) return@let it.result as String
            "ImUserInfo(uid=$uid, userName=$userName, avator=$avator, userRole=$userRole)"
        }
    }

}
