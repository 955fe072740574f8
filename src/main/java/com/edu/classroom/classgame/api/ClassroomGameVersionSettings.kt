/*
 * Gson model of a game's version settings, holding app id, version and load type as Strings.
 */
package com.edu.classroom.classgame.api

import com.google.gson.annotations.SerializedName

data class ClassroomGameVersionSettings(
        @SerializedName("app_id")
        val appId: String,
        @SerializedName("version")
        val version: String,
        @SerializedName("load_type")
        val load_type: String
)
