/*
 * Carries an answer to one item. The answer is made of text, lists of video, image and audio
 * answers, an optional list of Answer objects, and optional image uris. toJson turns the whole
 * object back into JSON with the shared Gson instance.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.Answer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor. Gson can use it, so
 * missing keys keep these defaults: questionType is 3 and the three media lists start empty, not
 * null. equals and hashCode cover all eight var properties.
 */
data class ItemAnswerV2(
        @SerializedName("item_id")
        var questionId: Long = 0,

        @SerializedName("question_answer_type")
        var questionType: Int = 3,

        @SerializedName("text")
        var content: String = "",

        @SerializedName("video_answer_list")
        var videos: List<VideoAnswer> = mutableListOf(),

        @SerializedName("image_answer_list")
        var images: List<ImageAnswer> = mutableListOf(),

        @SerializedName("audio_answer_list")
        var audios: List<AudioAnswer> = mutableListOf(),

        @SerializedName("answer")
        var answerList: ArrayList<Answer>? = null,

        @SerializedName("image_uris")
        var imageUris: List<RankImageUri>? = null
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun toJson(): String {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13206)
        return if (patch.isSupported) {
            patch.result as String
        } else GsonHolder.gson.toJson(this, ItemAnswerV2::class.java)
    }
}
