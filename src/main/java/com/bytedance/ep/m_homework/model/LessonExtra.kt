/*
 * Carries extra room data for a LiveLesson, and only the channel string is mapped, defaulting to
 * empty.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

class LessonExtra : Serializable {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    @SerializedName("channel")
    var channel = ""

}
