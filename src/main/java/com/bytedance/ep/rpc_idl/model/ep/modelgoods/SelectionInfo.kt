/*
 * Holds a selection flag and a map from integer keys to strings, both read from JSON by Gson, and
 * is Serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A missing introduction_schema key leaves the map null, so readers must check it before use.
 */
data class SelectionInfo(
    @JvmField
    @SerializedName("is_selected")
    var isSelected: Boolean = false,

    @JvmField
    @SerializedName("introduction_schema")
    var introductionSchema: Map<Int, String>? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }
}
