/*
 * Gson-mapped video answer holding only the serialized vid, defaulting to empty.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName

data class VideoAnswer(
    @SerializedName("vid")
    private val vid: String = ""
)
