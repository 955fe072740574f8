/*
 * Reply whose single flag, read from the check_is_in_student_demotion key, stays false when that
 * key is missing from the JSON.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckIsInStudentDemotionResponse(
  @SerializedName("check_is_in_student_demotion")
  var checkIsInStudentDemotion: Boolean = false,
) : Serializable {
  companion object {
    @Suppress("unused")
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID: Long = 1
  }
}
