/*
 * Describes one linked external account, read from JSON through the Gson names, with only platform
 * readable outside the class. Equality, hashing and text are written by hand over all four fields.
 * Each of them first returns the PatchProxy.proxy result whenever that call reports support.
 */
package com.bytedance.ep.i_account.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class ThirdPlatform(
    @SerializedName("platform_uid")
    private val platformUid: String,
    @SerializedName("platform_screen_name")
    private val platformScreenName: String,
    @SerializedName("profile_avatar")
    private val profileAvatar: String,
    @SerializedName("platform")
    val platform: String,
) {

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 3344)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is ThirdPlatform) return false

        // Two entries are equal only when all four strings match. The same platform with a changed
        // screen name or avatar therefore counts as different, which also decides the
        // thirdPlatforms list comparison in LoginUser.equals.
        if (platformUid != other.platformUid) return false
        if (platformScreenName != other.platformScreenName) return false
        if (profileAvatar != other.profileAvatar) return false
        if (platform != other.platform) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3343)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Hashes the four fields in the same order that equals compares them, starting from
        // platformUid's hash rather than from a constant.
        var result = platformUid.hashCode()
        result = 31 * result + platformScreenName.hashCode()
        result = 31 * result + profileAvatar.hashCode()
        result = 31 * result + platform.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3348)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "ThirdPlatform(platformUid=$platformUid, platformScreenName=$platformScreenName, profileAvatar=$profileAvatar, platform=$platform)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
