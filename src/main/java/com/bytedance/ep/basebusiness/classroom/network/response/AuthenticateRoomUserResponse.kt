/*
 * Carries the token that Gson reads from the "token" key; it stays null if that key is missing.
 */
package com.bytedance.ep.basebusiness.classroom.network.response

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AuthenticateRoomUserResponse(
    @SerializedName("token") val token: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
