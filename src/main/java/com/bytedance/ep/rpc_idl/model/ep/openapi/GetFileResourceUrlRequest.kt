/*
 * Names a file resource by "resource_key" and gives an optional integer "expire_time"; any field
 * left null is left out of the JSON.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetFileResourceUrlRequest(
    @JvmField
    @SerializedName("resource_key")
    var resourceKey: String? = null,
    @JvmField
    @SerializedName("expire_time")
    var expireTime: Int? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

		@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
