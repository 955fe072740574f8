/*
 * Three states whose Gson names are the strings "0", "1" and "2", matching each constant's Int
 * value.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelpaper

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class Status(@JvmField val value: Int) {
    @SerializedName("0")
    DEFAULT(0),
    @SerializedName("1")
    WAITING(1),
    @SerializedName("2")
    PUBLISHED(2),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
