/*
 * Describes one titled entry with its list of options, read from title and option_list; both
 * fields remain null when the JSON omits them.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Entry(
    @SerializedName("title")
    @JvmField
    var title: String? = null,
    @SerializedName("option_list")
    @JvmField
    var optionList: List<Option>? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }
}
