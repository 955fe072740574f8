/*
 * Base feed cell whose four fields Gson fills by their JSON keys; the two copy methods fill the
 * same fields from another cell or from an RPC Cell, and both return this so they can be chained
 * after a constructor.
 */
package com.bytedance.ep.m_feed.model

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class BaseFeedCell : Serializable {
    @SerializedName("cell_id")
    var cellId: Long = 0L
    @SerializedName("cell_type")
    var cellType: Int = 0
    @SerializedName("event_ext")
    var eventExt : String? = null
    @SerializedName("request_id")
    var requestId: String? = null

    fun copyParams(cell: BaseFeedCell): BaseFeedCell {
        cellId = cell.cellId
        cellType = cell.cellType
        requestId = cell.requestId

        eventExt = cell.eventExt

        return this
    }

    /**
     * Leaves requestId unchanged; eventExt becomes null when the Cell has no item.
     */
    fun copyBaseParams(cell: Cell): BaseFeedCell {
        cellId = cell.cellId
        cellType = cell.cellType
        eventExt = cell.item?.eventExt
        return this
    }
}
