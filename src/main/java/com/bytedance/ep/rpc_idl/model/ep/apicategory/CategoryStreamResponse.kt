/*
 * Carries one page of a category stream. Gson fills each field from the snake_case JSON key named
 * in its annotation, and the object can also go through Java serialization.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicategory

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CategoryStreamResponse(
  @SerializedName("data_list")
  @JvmField var dataList: MutableList<Cell>? = null,
  @SerializedName("loadmore_cursor")
  @JvmField var loadmoreCursor: Long = 0,
  @SerializedName("has_more")
  @JvmField var hasMore: Boolean = false,
  @SerializedName("request_id")
  @JvmField var requestId: String? = null,
  @SerializedName("search_id")
  @JvmField var searchId: String? = null,

  ) : Serializable {
  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID: Long = 1
  }
}
