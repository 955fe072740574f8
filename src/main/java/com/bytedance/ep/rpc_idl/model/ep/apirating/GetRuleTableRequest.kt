/*
 * Request body carrying the client's local_version string, which Gson maps to JSON.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetRuleTableRequest(
    @JvmField
    @SerializedName("local_version")
    var localVersion: String? = null,
) : Serializable {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Changing this value breaks Java deserialization of instances serialized before the
         * change.
         */
        private const val serialVersionUID: Long = 1

    }
}
