/*
 * Holds six nullable string fields of a hybrid search query, each read and written by Gson under
 * the snake_case JSON key in its annotation; every field stays null unless set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HybridQueryInfo(
    @JvmField
    @SerializedName("converged_query_info")
    var convergedQueryInfo: String? = null,
    @JvmField
    @SerializedName("debug_intervene_info")
    var debugInterveneInfo: String? = null,
    @JvmField
    @SerializedName("extra")
    var extra: String? = null,
    @JvmField
    @SerializedName("qa_info")
    var qaInfo: String? = null,
    @JvmField
    @SerializedName("qp_info_0")
    var qpInfo0: String? = null,
    @JvmField
    @SerializedName("hybrid_options")
    var hybridOptions: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Pinned at 1 so Java serialization can read stored instances back while the field layout
         * stays the same.
         */
        private const val serialVersionUID: Long = 1
    }
}
