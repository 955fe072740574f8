/*
 * Carries the room id for a replay token request; by default Gson leaves out room_id when it is
 * null.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 获取回放 token 请求。
 */
data class TokenReplayRequest(
    @SerializedName("room_id")
    @JvmField
    var roomId: Long? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * The same fixed serialization version as the other models.
         */
        private const val serialVersionUID = 1L
    }
}
