/*
 * Gson model pairing a game room's id with its participant collection id.
 */
package com.edu.classroom.classgame.api

import com.google.gson.annotations.SerializedName

data class ClassroomGameRoom(
    @SerializedName("room_id")
    val roomId: String,
    @SerializedName("participant_collection_id")
    val xiaobanId: String
)
