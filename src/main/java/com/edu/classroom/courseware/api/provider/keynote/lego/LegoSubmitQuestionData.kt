/*
 * Mutable Gson model of a submitted answer: page_index and result, both null until set.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import com.google.gson.annotations.SerializedName

class LegoSubmitQuestionData {
    @SerializedName("page_index")
    var pageIndex: Long? = null

    @SerializedName("result")
    var result: LegoAnswerData? = null
}
