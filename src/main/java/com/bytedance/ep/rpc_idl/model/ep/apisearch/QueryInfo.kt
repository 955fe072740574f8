/*
 * Describes a query with title and type strings plus a nested QueryInfoProperty, and Gson maps
 * each field from the JSON key of the same name.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QueryInfo(
    @JvmField
    @SerializedName("title")
    var title: String? = null,
    @JvmField
    @SerializedName("type")
    var type: String? = null,
    @JvmField
    @SerializedName("properties")
    var properties: QueryInfoProperty? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Kept at 1 as the Java serialization version tag.
         */
        private const val serialVersionUID: Long = 1
    }
}
