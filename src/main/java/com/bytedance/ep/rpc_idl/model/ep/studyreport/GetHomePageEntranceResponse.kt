/*
 * Response for the home-page entrance call, in which Gson fills the single Cell from the JSON key
 * "data". The class is Serializable so instances can also travel through Java serialization.
 */
package com.bytedance.ep.rpc_idl.model.ep.studyreport

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetHomePageEntranceResponse (
    @SerializedName("data") @JvmField var data: Cell? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * This fixed version number is checked on deserialization, so changing it makes previously
         * serialized instances fail to load.
         */
        private const val serialVersionUID: Long = 1L
    }
}
