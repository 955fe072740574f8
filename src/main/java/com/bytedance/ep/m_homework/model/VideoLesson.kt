/*
 * Extends Lesson with a VideoInfo, a VideoLessonHistory, LessonExtra data and an integer trial
 * type. Gson reads each of these from its own key.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.ep.basemodel.model.VideoInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.VideoLessonHistory
import com.google.gson.annotations.SerializedName

class VideoLesson() : Lesson() {

    @SerializedName("video")
    var video: VideoInfo? = null

    @SerializedName("history")
    var history: VideoLessonHistory? = null

    @SerializedName("extra")
    var extra: LessonExtra? = null

    @SerializedName("trial_type")
    var trialType: Int = 0
}
