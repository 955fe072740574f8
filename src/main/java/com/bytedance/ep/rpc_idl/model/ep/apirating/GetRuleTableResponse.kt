/*
 * Response holding the abusive_rule_list strings and latest_version; both stay null when the key
 * is absent, so callers must null-check.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetRuleTableResponse(
    @JvmField
    @SerializedName("abusive_rule_list")
    var abusiveRuleList: List<String>? = null,
    @JvmField
    @SerializedName("latest_version")
    var latestVersion: String? = null,
) : Serializable {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
}
