/*
 * Gson model for one benefit entry, a title plus a description; both stay null when the JSON omits
 * them, and it is Java-serializable so it can be passed around whole.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BenefitsDetail(
        @JvmField
        @SerializedName("title")
        var title: String? = null,
        @JvmField
        @SerializedName("desc")
        var desc: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Being a const in the companion, this compiles to a static field on the outer class,
         * which is where Java serialization looks for it.
         */
        private const val serialVersionUID = 1L
    }
}
