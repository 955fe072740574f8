/*
 * Maps a Gson question with content, hint, remark, answers and options, which may nest further
 * StructQuestions under "questions". That list has a private setter. getSubQuestion returns null
 * when the list is absent or empty, or the index is out of range, including the default -1.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Option
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StructQuestion : Serializable {
    @SerializedName("content")
    var content: String = ""

    @SerializedName("hint")
    val hint: String = ""

    @SerializedName("remark")
    var remark: String = ""

    @SerializedName("answers")
    var answerList: List<EMAnswer>? = null

    @SerializedName("options")
    var options: ArrayList<Option>? = null

    @SerializedName("questions")
    var questions: ArrayList<StructQuestion>? = null
        private set

    fun containSubQuestions(): Boolean {
        // A null list counts as having no sub-questions.
        return questions?.isNotEmpty() ?: false
    }

    fun getSubQuestion(index: Int = -1): StructQuestion? {
        if (questions == null || questions?.isEmpty()!!) {
            return null
        }
        if (index < 0 || index >= questions?.size!!) {
            return null
        }
        return questions!![index]
    }
}
