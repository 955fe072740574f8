/*
 * Request holding only an optional placeholder string, null unless set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

data class CheckIsInStudentDemotionRequest(
  val commonPlaceHolder: String? = null
)
