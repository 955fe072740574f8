/*
 * Holds the share-detail reply that Gson fills from snake_case JSON keys. Every constructor
 * parameter has a default, so Kotlin generates a no-argument constructor, and keys missing from
 * the JSON keep null, false or 0.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetShareDetailResponse(
  @SerializedName("cell_data")
  var cellData: Cell? = null,
  @SerializedName("can_receive")
  var canReceive: Boolean = false,
  @SerializedName("cannot_receive_reason")
  var cannotReceiveReason: Int = 0,
  @SerializedName("sku_id")
  var skuId: Long = 0L,
  @SerializedName("sku_id_str")
  var skuIdStr: String? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    
    private const val serialVersionUID: Long = 1L
  }
}
