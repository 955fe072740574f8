/*
 * Lists seven review states numbered 1 to 7, matched by Gson through the string names.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class ReviewStatus(@JvmField val value: Int) {
    /**
     * No constant has value 0, so "0" decodes to null. Ordinal is value minus one; for example,
     * Passed has ordinal 2 and value 3.
     */
    @SerializedName("1") Unprocessed(1),
    @SerializedName("2") Reviewing(2),
    @SerializedName("3") Passed(3),
    @SerializedName("4") NoPass(4),
    @SerializedName("5") ReadyReview(5),
    @SerializedName("6") Preprocessing(6),
    @SerializedName("7") Warn(7),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
