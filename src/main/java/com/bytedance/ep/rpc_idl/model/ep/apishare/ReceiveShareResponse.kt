/*
 * Holds the receive-share reply that Gson builds from snake_case keys; every property has a
 * default, so absent keys leave canReceive false, cannotReceiveReason 0 and both objects null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.ep.rpc_idl.model.ep.goods.ShareReceive
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReceiveShareResponse(
  @SerializedName("can_receive")
  var canReceive: Boolean = false,
  @SerializedName("share_receive")
  var shareReceive: ShareReceive? = null,
  @SerializedName("cannot_receive_reason")
  var cannotReceiveReason: Int = 0,
  @SerializedName("cell_data")
  var cellData: Cell? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across rebuilds as long as
     * the fields stay compatible.
     */
    private const val serialVersionUID: Long = 1L
  }
}
