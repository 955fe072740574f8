/*
 * Wraps the categories returned for a category request, which Gson reads from the JSON key
 * data_list.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicategory

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryResponse(
    @JvmField
    @SerializedName("data_list")
    var dataList: List<Category>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
