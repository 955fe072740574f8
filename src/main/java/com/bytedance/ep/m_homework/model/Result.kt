/*
 * Serializable Gson record of whether the answer with answerId was judged correct.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName

class Result : java.io.Serializable {

    @SerializedName("answer_id")
    var answerId = 0L

    @SerializedName("is_correct")
    var isCorrect = false
}
