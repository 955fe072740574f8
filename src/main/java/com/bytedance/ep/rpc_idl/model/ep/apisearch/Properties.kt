/*
 * Groups three DebugCommon values that Gson maps from the docid, rank_debug and sr_debug JSON
 * keys; each value stays null when not set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Properties(
    @JvmField
    @SerializedName("docid")
    var docid: DebugCommon? = null,
    @JvmField
    @SerializedName("rank_debug")
    var rankDebug: DebugCommon? = null,
    @JvmField
    @SerializedName("sr_debug")
    var srDebug: DebugCommon? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java serialization checks this tag when reading an instance back.
         */
        private const val serialVersionUID: Long = 1
    }
}
