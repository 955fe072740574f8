/*
 * Key-value pair that Gson maps from "key" and "value", both defaulting to empty strings.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Tag : Serializable {
    @SerializedName("key")
    var key: String = ""

    @SerializedName("value")
    var value: String = ""
}
