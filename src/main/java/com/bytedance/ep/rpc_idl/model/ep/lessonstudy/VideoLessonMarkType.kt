/*
 * Mark kinds with the same names and values as CommentType; Gson uses each value as a string.
 */
package com.bytedance.ep.rpc_idl.model.ep.lessonstudy

import com.google.gson.annotations.SerializedName

enum class VideoLessonMarkType(val value: Int) {
    @SerializedName("1")
    Important(1),
    @SerializedName("2")
    Question(2),
    @SerializedName("3")
    ScreenShot(3),
    ;

    companion object
}
