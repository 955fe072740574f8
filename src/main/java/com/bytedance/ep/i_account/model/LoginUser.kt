/*
 * Holds the signed-in account's fields under Gson names for JSON mapping, is Serializable, and is
 * changed in place through update and invalidate rather than replaced. update merges a partial set
 * of values and falls back to invalidate when the login flag is explicitly false. invalidate
 * resets every field to its constructor default. Each method first consults PatchProxy.proxy with
 * the companion's changeQuickRedirect and skips its own body when that call reports support.
 */
package com.bytedance.ep.i_account.model

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a var so that update and invalidate can change this same instance, and the
 * defaults describe a logged-out user.
 */
data class LoginUser(
    @SerializedName("are_login")
    var areLogin: Boolean = false,
    @SerializedName("user_id")
    var userId: Long = 0,
    @SerializedName("user_name")
    var userName: String = "",
    @SerializedName("session_key")
    var sessionKey: String = "",
    @SerializedName("phone_num")
    var phoneNum: String = "",
    @SerializedName("avatar_url")
    var avatarUrl: String = "",
    @SerializedName("sec_uid")
    var secUid: String = "",
    @SerializedName("third_platforms")
    var thirdPlatforms: List<ThirdPlatform> = listOf(),
    @SerializedName("user")
    var user: User = User(),
) : Serializable {

    /**
     * Restores each field to its constructor default, leaving a logged-out user with empty
     * strings, id 0, an empty platform list and a fresh User().
     */
    fun invalidate() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3333).isSupported) {
            return
        }
        areLogin = false
        userId = 0
        userName = ""
        sessionKey = ""
        phoneNum = ""
        avatarUrl = ""
        secUid = ""
        thirdPlatforms = listOf()
        user = User()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3340)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "LoginUser(areLogin=$areLogin, userId=$userId, userName='$userName', sessionKey='$sessionKey', phoneNum='$phoneNum', avatarUrl='$avatarUrl', secUid='$secUid', thirdPlatforms=$thirdPlatforms, user=$user)"
    }

    /**
     * Merges the given values into this user; empty or zero values keep the current ones,
     * and an explicit `false` login state invalidates the user.
     */
    fun update(
        areLogin: Boolean? = null,
        userId: Long = 0,
        userName: String = "",
        sessionKey: String = "",
        phoneNum: String = "",
        avatarUrl: String = "",
        secUid: String = "",
        thirdPlatforms: List<ThirdPlatform> = listOf(),
        user: User? = User(),
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(areLogin, userId, userName, sessionKey, phoneNum, avatarUrl, secUid, thirdPlatforms, user), this, changeQuickRedirect, false, 3327).isSupported) {
            return
        }
        // Only an explicit false clears the user, and all other arguments are then ignored. A null
        // flag leaves areLogin unchanged and the merge continues.
        if (areLogin == false) {
            invalidate()
            return
        }
        // Each field keeps its current value when its argument is the absent marker (null, 0L, an
        // empty string or an empty list), so update can never write a zero id or an empty name.
        // Only invalidate clears them. Example: update(userName = "a") changes only userName.
        this.areLogin = areLogin ?: this.areLogin
        this.userId = if (userId != 0L) userId else this.userId
        this.userName = if (userName.isNotEmpty()) userName else this.userName
        this.sessionKey = if (sessionKey.isNotEmpty()) sessionKey else this.sessionKey
        this.phoneNum = if (phoneNum.isNotEmpty()) phoneNum else this.phoneNum
        this.avatarUrl = if (avatarUrl.isNotEmpty()) avatarUrl else this.avatarUrl
        this.secUid = if (secUid.isNotEmpty()) secUid else this.secUid
        this.thirdPlatforms = if (thirdPlatforms.isNotEmpty()) thirdPlatforms else this.thirdPlatforms
        // The user object is replaced only when its uid is above 0. A null user, or one whose uid
        // is 0 or negative, keeps the old one, so the default User() argument changes nothing
        // unless its uid is positive.
        this.user = if ((user?.uid ?: 0L) > 0L) user ?: User() else this.user
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 3338)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is LoginUser) return false

        if (areLogin != other.areLogin) return false
        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (sessionKey != other.sessionKey) return false
        if (phoneNum != other.phoneNum) return false
        if (avatarUrl != other.avatarUrl) return false
        if (secUid != other.secUid) return false
        if (thirdPlatforms != other.thirdPlatforms) return false
        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3328)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Combines all nine fields in declaration order with multiplier 31, the same fields equals
        // compares, so equal users give equal hashes.
        var result = if (areLogin) 1 else 0
        result = 31 * result + userId.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + sessionKey.hashCode()
        result = 31 * result + phoneNum.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + secUid.hashCode()
        result = 31 * result + thirdPlatforms.hashCode()
        result = 31 * result + user.hashCode()
        return result
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
