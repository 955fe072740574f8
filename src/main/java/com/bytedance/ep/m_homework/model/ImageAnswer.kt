/*
 * Gson-mapped image answer holding only a serialized uri, defaulting to empty.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName

data class ImageAnswer(
    @SerializedName("uri")
    private val uri: String = ""
)
