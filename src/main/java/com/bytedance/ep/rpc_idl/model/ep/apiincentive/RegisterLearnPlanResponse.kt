/*
 * Reply to plan registration whose only property is an optional placeholder string. Unlike the
 * request, it is not Serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class RegisterLearnPlanResponse(
		val commonPlaceHolder: String? = null
)
{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
