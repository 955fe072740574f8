/*
 * Request body for fetching categories, with one nullable flag that Gson sends as no_filter.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicategory

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryRequest(
    @JvmField
    @SerializedName("no_filter")
    var noFilter: Boolean? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
