/*
 * Gson-mapped, serializable key-value pair, the entry type listed inside an Option.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OptionValue(
    @SerializedName("key")
    val key: String,

    @SerializedName("value")
    val value: String
) : Serializable
