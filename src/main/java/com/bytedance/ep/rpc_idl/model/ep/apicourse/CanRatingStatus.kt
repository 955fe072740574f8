/*
 * Rating states 1–3 whose Gson form is the SerializedName string rather than the constant name;
 * value repeats that number as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CanRatingStatus(@JvmField val value: Int) {
    @SerializedName("1")
    Can(1), @SerializedName("2")
    HasRating(2), @SerializedName("3")
    Cannot(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
