/*
 * Carries the single course_id sent to register a learn plan. It is null until set and is
 * serialized by Gson under that key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RegisterLearnPlanRequest(
		@SerializedName("course_id")	@JvmField var courseId: Long? = null
) : Serializable
{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
