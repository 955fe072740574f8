/*
 * Gson model for one page of Cell items. nextCursor and hasMore carry the paging state and default
 * to 0 and false.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TeacherGoodsResponse (
  @SerializedName("data")
  var data: List<Cell>? = null,
  @SerializedName("next_cursor")
  var nextCursor: Long = 0L,
  @SerializedName("has_more")
  var hasMore: Boolean = false
): Serializable {
  /**
   * serialVersionUID is pinned at 1 for Java serialization. changeQuickRedirect is a mutable
   * static left null.
   */
  companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
