/*
 * Gson-mapped chat module settings, read as on/off switches: the top-level enable number and the
 * flag inside each sub-config count as on only when exactly 1, so 0, 2 or any other value reads as
 * off.
 */
package com.edu.classroom.im.config

import com.edu.classroom.base.config2.ModuleConfigBase
import com.edu.classroom.base.config2.SubConfig
import com.google.gson.annotations.SerializedName

data class ChatConfig(
        @SerializedName("enable") private val enable: Int,
        @SerializedName("teacher_only") private val enableTeacherOnly: SubConfig,
        @SerializedName("text_chat") private val enableChat: SubConfig
) : ModuleConfigBase {
    fun enableAll(): Boolean {
        return enable == 1
    }

    fun enableChat(): Boolean {
        return enableChat.flag == 1
    }

    fun enableTeacherOnly(): Boolean {
        return enableTeacherOnly.flag == 1
    }
}
