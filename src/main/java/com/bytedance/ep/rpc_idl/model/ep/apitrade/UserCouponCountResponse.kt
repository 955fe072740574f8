/*
 * Holds three Long counts read from the JSON keys unused_c, used_c and expired_c, and each count
 * is 0 when its key is missing.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserCouponCountResponse (
    @JvmField
    @SerializedName("unused_c")
    var unusedC: Long = 0L,
    @JvmField
    @SerializedName("used_c")
    var usedC: Long = 0L,
    @JvmField
    @SerializedName("expired_c")
    var expiredC: Long = 0L
) : Serializable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Pinned at 1 rather than a version computed from the fields.
         */
        private const val serialVersionUID: Long = 1L
    }
}
