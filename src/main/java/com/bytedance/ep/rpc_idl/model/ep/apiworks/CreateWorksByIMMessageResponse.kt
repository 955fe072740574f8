/*
 * Response carrying a works_id, read as a nullable String rather than a number.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworks

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CreateWorksByIMMessageResponse (
  @SerializedName("works_id")
  var worksId: String? = null
): Serializable {
  /**
   * Version id pinned at 1.
   */
  companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
