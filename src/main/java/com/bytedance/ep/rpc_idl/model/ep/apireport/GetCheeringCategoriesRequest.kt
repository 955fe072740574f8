/*
 * Carries one optional placeholder field with no SerializedName; unlike the other models it does
 * not implement Serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GetCheeringCategoriesRequest(
    val commonPlaceHolder: String? = null,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
