/*
 * Gson-mapped serializable pair of numeric l_id and string v_id; as a data class, equality and
 * hashCode use both.
 */
package com.bytedance.ep.rpc_idl.model.ep.aftersales

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LessonVideoId(
    @SerializedName("l_id")
    var lId: Long = 0,
    @SerializedName("v_id")
    var vId : String? = null

) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

    }

}
