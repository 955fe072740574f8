/*
 * Receives a live token and a user id from JSON; both are strings and stay null when the reply
 * lacks them.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 获取实时 token 响应。
 */
data class TokenGenResponse(
    @SerializedName("token")
    @JvmField
    var token: String? = null,
    @SerializedName("user_id")
    @JvmField
    var userId: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Changing this breaks reading of saved instances.
         */
        private const val serialVersionUID = 1L
    }
}
