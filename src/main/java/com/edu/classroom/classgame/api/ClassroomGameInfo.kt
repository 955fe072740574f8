/*
 * Gson model of a classroom game that maps snake_case JSON keys, such as remain_time into
 * gameCountDownTime, onto its properties.
 */
package com.edu.classroom.classgame.api

import com.google.gson.annotations.SerializedName

data class ClassroomGameInfo(
        @SerializedName("game_app_id")
        val gameAppId: String,
        @SerializedName("remain_time")
        val gameCountDownTime: Int,
        @SerializedName("room_list")
        val gameRooms: List<ClassroomGameRoom>,
        @SerializedName("join_type")
        val joinType: Int,
        @SerializedName("game_version_settings")
        val gameVersionSetting: ClassroomGameVersionSettings?
)
