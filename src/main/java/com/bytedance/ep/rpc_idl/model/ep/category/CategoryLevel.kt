/*
 * Three category levels with integer codes; Gson reads and writes each constant by its string
 * name, so "2" maps to Level_2.
 */
package com.bytedance.ep.rpc_idl.model.ep.category

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class CategoryLevel(@JvmField val value: Int) {
    @SerializedName("1") Level_1(1),
    @SerializedName("2") Level_2(2),
    @SerializedName("3") Level_3(3);

    public companion object CategoryLevelCompanion {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
