/*
 * Enumerates Customize, WorkingDay, Weekend and EveryDay as codes 0 to 3. Gson maps each by its
 * digit string, and value repeats it as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class HotKey(@JvmField val value: Int) {
    @SerializedName("0") Customize(0),
    @SerializedName("1") WorkingDay(1),
    @SerializedName("2") Weekend(2),
    @SerializedName("3") EveryDay(3);

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
