/*
 * Describes who sent a stimulate and how: group and user ids and names, plus integer send type and
 * send source codes, all read from JSON. parse, in the companion, deserializes raw text into this
 * class and yields null for null input or when Gson throws.
 */
package com.bytedance.ep.m_classroom.stimulate.common

import com.edu.classroom.base.utils.GsonHolder
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TeacherSendStimulateExtra : Serializable {

    companion object {

        fun parse(content: String?): TeacherSendStimulateExtra? {
            if (content == null) {
                return null
            }
            return try {
                GsonHolder.gson.fromJson(
                    content,
                    TeacherSendStimulateExtra::class.java
                )
            } catch (exception: Exception) {
                null
            }
        }
    }

    @SerializedName("group_id")
    var groupId: String? = null

    @SerializedName("group_name")
    var groupName: String? = null

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("user_name")
    var userName: String? = null

    /**
     * The 0 defaults hold only when the key is missing; an explicit JSON null sets these fields to
     * null.
     */
    @SerializedName("send_type")
    var sendType: Int? = 0

    @SerializedName("send_source")
    var sendSource: Int? = 0
}
