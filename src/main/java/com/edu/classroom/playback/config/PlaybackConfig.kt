/*
 * Holds the playback module's switches as decoded from JSON under the SerializedName keys, and
 * turns each integer flag into a boolean.
 */
package com.edu.classroom.playback.config

import com.edu.classroom.base.config2.ModuleConfigBase
import com.edu.classroom.base.config2.SubConfig
import com.google.gson.annotations.SerializedName

data class PlaybackConfig(
    @SerializedName("enable")
    private val enable: Int,
    @SerializedName("student_playback")
    private val studentPlayback: SubConfig,
    @SerializedName("playback_speed")
    private val playbackSpeed: SubConfig,
    @SerializedName("chat_history")
    private val chatHistory: SubConfig
) : ModuleConfigBase {
    /**
     * Only the value 1 counts as on; 0, 2 or any other number reads as disabled.
     */
    fun enable() = enable == 1

    fun canChangePlaySpeed() = playbackSpeed.flag == 1
    fun showChatHistory() = chatHistory.flag == 1
}
