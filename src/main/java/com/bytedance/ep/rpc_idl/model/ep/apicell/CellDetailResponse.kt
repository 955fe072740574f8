/*
 * Wraps the single cell returned for a detail request. Gson fills cellData from the cell_data key
 * and leaves it null when that key is missing or null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicell

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CellDetailResponse(
  @SerializedName("cell_data")
  @JvmField var cellData: Cell? = null,

  ) : Serializable {
  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID: Long = 1
  }
}
