/*
 * Gson-mapped, serializable response holding an optional list of QuestionModel items.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuestionResponse(
    @SerializedName("items")
    var items: ArrayList<QuestionModel>? = null
) : Serializable
