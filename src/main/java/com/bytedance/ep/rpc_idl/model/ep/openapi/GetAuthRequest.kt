/*
 * Wraps one integer "scene" field for an auth request; if it is left null, Gson's default settings
 * omit it from the JSON.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetAuthRequest(
    @JvmField
    @SerializedName("scene")
    var scene: Int? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
		
		@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
