/*
 * Gson-mapped, serializable question tree whose nodes hold content, hint, remark, optional answers
 * and options, and child questions of the same type. level and answerString have no serialized
 * name and are visible only within the module.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class StructQuestionModel : Serializable {
    @SerializedName("answers")
    var answers: List<QuestionAnswerModel>? = null

    @SerializedName("content")
    var content: String = ""

    @SerializedName("hint")
    var hint: String = ""

    @SerializedName("remark")
    var remark: String = ""

    @SerializedName("options")
    var options: List<Option>? = null

    @SerializedName("questions")
    var questions: List<StructQuestionModel>? = null

    internal var level: Int = 1

    internal var answerString: String = ""

    /**
     * Shallow copy: the lists are shared with this node, while level and answerString keep their
     * defaults of 1 and empty.
     */
    fun copy(): StructQuestionModel {
        val copyStruct = StructQuestionModel()
        copyStruct.answers = answers
        copyStruct.content = content
        copyStruct.hint = hint
        copyStruct.remark = remark
        copyStruct.options = options
        copyStruct.questions = questions
        return copyStruct
    }
}
