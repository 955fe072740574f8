/*
 * Lists the two receive kinds; Gson reads and writes them as "1" and "2", and value holds the same
 * number as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.apipopup

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ReceiveType(@JvmField val value: Int) {
    @SerializedName("1")
    NewUserPackage(1),
    @SerializedName("2")
    GiftCourse(2);

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
}
