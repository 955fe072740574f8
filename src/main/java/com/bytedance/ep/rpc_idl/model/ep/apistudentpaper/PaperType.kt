/*
 * Names two paper types; JSON carries each as its SerializedName string "1" or "2", and value
 * holds that number as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PaperType(@JvmField val value: Int) {
    @SerializedName("1") PREVIEW(1),
    @SerializedName("2") HOMEWORK(2);
    
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
