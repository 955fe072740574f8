/*
 * Gson maps the live-course flag and lessons; a missing flag reads false and missing lessons stay
 * null, which differs from an empty list.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The lessons the student is learning now.
 */
data class StudentLesson(
    @SerializedName("has_bought_live_course")
    var hasBoughtLiveCourse: Boolean = false,
    @SerializedName("lessons")
    var lessons: List<Cell>? = null
) : Serializable {
    /**
     * Static hotfix slot and fixed serialVersionUID.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
