/*
 * Base type for home feed cells. It holds the cell id, type, request id and event extension that
 * Gson reads from cell_id, cell_type, request_id and event_ext, with defaults 0, 0, null and null.
 * The copyParams overloads fill these fields from another feed cell or from an RPC Cell and return
 * the receiver, so a freshly built subclass can be filled in one chained expression.
 */
package com.bytedance.ep.m_home.common.model

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class HomePageFeedCell : Serializable {
    @SerializedName("cell_id")
    var cellId: Long = 0L

    @SerializedName("cell_type")
    var cellType: Int = 0

    @SerializedName("request_id")
    var requestId: String? = null

    @SerializedName("event_ext")
    var eventExt: String? = null

    fun copyParams(copyFrom: HomePageFeedCell): HomePageFeedCell {
        // When PatchProxy reports the call as supported, its result is returned and the copy below
        // does not run.
        val result = PatchProxy.proxy(arrayOf<Any?>(copyFrom), this, changeQuickRedirect, false, 12128)
        if (result.isSupported) {
            return result.result as HomePageFeedCell
        }
        this.cellId = copyFrom.cellId
        this.cellType = copyFrom.cellType
        this.requestId = copyFrom.requestId
        this.eventExt = copyFrom.eventExt
        return this
    }

    /**
     * Unlike the other overload, this one keeps the current requestId, and eventExt becomes null
     * when the Cell has no item.
     */
    fun copyParams(copyFrom: Cell): HomePageFeedCell {
        val result = PatchProxy.proxy(arrayOf<Any?>(copyFrom), this, changeQuickRedirect, false, 12127)
        if (result.isSupported) {
            return result.result as HomePageFeedCell
        }
        this.cellId = copyFrom.cellId
        this.cellType = copyFrom.cellType
        this.eventExt = copyFrom.item?.eventExt
        return this
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
