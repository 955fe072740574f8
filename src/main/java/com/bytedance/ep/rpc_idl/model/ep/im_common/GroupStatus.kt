/*
 * Marks a group as open or disbanded. Gson maps the constants by "1" and "2", and value holds the
 * same numbers.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class GroupStatus(@JvmField val value: Int) {
    @SerializedName("1") OPEN(1),
    @SerializedName("2") DISBAND(2);

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
