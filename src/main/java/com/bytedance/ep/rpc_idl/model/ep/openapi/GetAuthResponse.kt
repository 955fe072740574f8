/*
 * Pairs the "AuthSha1" string with a SecurityToken2 read from "token" in an auth reply.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The key "AuthSha1" is mixed case, unlike the snake_case keys elsewhere, so it has to match the
 * JSON exactly.
 */
data class GetAuthResponse(
    @JvmField
    @SerializedName("AuthSha1")
    var authSha1: String? = null,
    @JvmField
    @SerializedName("token")
    var token: SecurityToken2? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

		@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
