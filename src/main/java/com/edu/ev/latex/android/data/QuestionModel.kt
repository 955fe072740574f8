/*
 * Gson-mapped, serializable wrapper pairing a structured question with an item type and its
 * description, where item_type_des reads the JSON key teach_item_type_des.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuestionModel(
    @SerializedName("struct_question")
    val struct_question: StructQuestionModel,

    @SerializedName("item_type")
    var item_type: Int = 0,

    @SerializedName("teach_item_type_des")
    var item_type_des: String = "",
) : Serializable
