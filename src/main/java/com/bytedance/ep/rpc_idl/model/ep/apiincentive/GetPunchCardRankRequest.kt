/*
 * Carries the parameters for requesting one page of a punch-card ranking. Each property maps to a
 * snake_case JSON key through Gson and stays null until it is set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetPunchCardRankRequest(
		@SerializedName("rank_type") @JvmField var rankType: Int? = null,
		@SerializedName("cursor") @JvmField var cursor: Long? = null,
		@SerializedName("count") @JvmField var count: Int? = null
) : Serializable
{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * A fixed version number keeps Java serialization of this class stable as long as its
         * fields stay compatible.
         */
        private const val serialVersionUID = 1L
    }
}
