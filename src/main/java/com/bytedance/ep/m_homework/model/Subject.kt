/*
 * Serializable subject filled by Gson, with a name defaulting to empty and an integer subject type
 * defaulting to 0.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName

class Subject : java.io.Serializable {
    @SerializedName("name")
    var name: String = ""

    @SerializedName("subject_type")
    var subjectType = 0

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
