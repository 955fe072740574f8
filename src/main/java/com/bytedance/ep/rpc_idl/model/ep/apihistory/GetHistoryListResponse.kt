/*
 * Gson fills dataList from the history reply's data_list key; it stays null when the key is
 * absent.
 */
package com.bytedance.ep.rpc_idl.model.ep.apihistory

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The answer to /ep/history/list/: the cells last played.
 */
data class GetHistoryListResponse(
    @SerializedName("data_list")
    var dataList: List<Cell>? = null
) : Serializable {
    /**
     * The fixed serialVersionUID keeps Java serialization's version check stable.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
