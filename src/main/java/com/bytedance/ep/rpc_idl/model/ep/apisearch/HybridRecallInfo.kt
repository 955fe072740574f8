/*
 * Holds four nullable string fields of recall results, each bound by Gson to the JSON key in its
 * annotation; being Serializable, instances can also pass through Java object serialization.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HybridRecallInfo(
    @JvmField
    @SerializedName("converged_rank_info")
    var convergedRankInfo: String? = null,
    @JvmField
    @SerializedName("converged_ss_info")
    var convergedSsInfo: String? = null,
    @JvmField
    @SerializedName("converged_sa_info")
    var convergedSaInfo: String? = null,
    @JvmField
    @SerializedName("converged_sr_info")
    var convergedSrInfo: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed version tag that Java serialization compares when reading an instance back.
         */
        private const val serialVersionUID: Long = 1
    }
}
