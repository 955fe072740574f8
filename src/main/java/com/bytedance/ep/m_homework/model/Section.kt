/*
 * One named section of a paper, with a comment and its questions, filled by Gson from snake_case
 * keys.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName

class Section : java.io.Serializable {
    @SerializedName("section_name")
    var sectionName: String = ""

    @SerializedName("section_comment")
    var sectionComment: String = ""

    /**
     * Stays null when the payload has no questions key, so callers must check before iterating.
     */
    @SerializedName("questions")
    var questionList: ArrayList<Question>? = null

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
