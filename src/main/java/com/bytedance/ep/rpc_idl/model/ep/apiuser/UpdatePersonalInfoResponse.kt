/*
 * Response with one nullable placeholder string. It has no SerializedName or Serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class UpdatePersonalInfoResponse (
    val commonPlaceHolder: String? = null
) {
  companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null }
}
