/*
 * Data class wrapping the ItemAnswer list Gson reads from the answers key; the list is null when
 * that key is absent.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class StudentAnswer(
        @SerializedName("answers")
        var itemAnswerList: ArrayList<ItemAnswer>? = null
) : java.io.Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
