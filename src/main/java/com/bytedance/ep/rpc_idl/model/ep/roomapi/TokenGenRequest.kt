/*
 * Carries the room id for a live token request, which Gson sends under the key room_id.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 获取实时 token 请求。
 */
data class TokenGenRequest(
    @SerializedName("room_id")
    @JvmField
    var roomId: Long? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Kept at 1 so serialized copies stay readable.
         */
        private const val serialVersionUID = 1L
    }
}
