/*
 * Request body for sending an SMS verification code; Gson maps the JSON keys scene and mobile onto
 * nullable fields, which stay null when a key is absent.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisms

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SendSmsVerifyCodeRequest(
    @SerializedName("scene")
    var scene: Int? = null,
    @SerializedName("mobile")
    var mobile: String? = null
    ) : Serializable {
    companion object {
        @JvmStatic
        private val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
