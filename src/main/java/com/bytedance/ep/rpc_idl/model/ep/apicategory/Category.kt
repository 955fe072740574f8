/*
 * Describes one node of a category tree, with its id, name and level, and its nested child
 * categories read from JSON.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicategory

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Category(
    @JvmField
    @SerializedName("category_id")
    var categoryId: Long = 0,
    @JvmField
    @SerializedName("category_name")
    var categoryName: String? = null,
    @JvmField
    @SerializedName("level")
    var level: Int = 0,
    @JvmField
    @SerializedName("children")
    var children: List<Category>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
