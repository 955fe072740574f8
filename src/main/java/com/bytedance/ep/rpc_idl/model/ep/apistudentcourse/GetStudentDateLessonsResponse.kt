/*
 * Holds the lessons list, parsed from the JSON key lessons into Cell items; a reply without that
 * key leaves the list null, so callers must null-check it.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * GetStudentDateLessonsResponse
 */
data class GetStudentDateLessonsResponse(
        @JvmField
        @SerializedName("lessons")
        var lessons: List<Cell>? = null) : Serializable {

        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                private const val serialVersionUID = 1L
        }
}
