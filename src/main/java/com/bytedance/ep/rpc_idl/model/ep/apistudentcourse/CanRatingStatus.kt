/*
 * Course rating eligibility as three states; Gson reads and writes them by the annotation text
 * "1", "2" and "3", while value holds the same number for use in code.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CanRatingStatus(val value: Int) {
    @SerializedName("1") Can(1),
    @SerializedName("2") HasRating(2),
    @SerializedName("3") Cannot(3);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
