/*
 * Gson-mapped link from a paper to a related item, holding that item's id as both a Long and a
 * string, two integer type codes and an optional Lesson.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName

class Relation : java.io.Serializable {

    @SerializedName("related_id")
    var relatedId = 0L

    @SerializedName("related_id_str")
    var relatedIdStr:String = ""

    @SerializedName("related_type")
    var relatedType = 0

    @SerializedName("relation_type")
    var relationType = 0

    @SerializedName("lesson")
    var lesson: Lesson? = null

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
