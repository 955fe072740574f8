/*
 * Holds a student's answer to one item: Answer entries, answer type, text, images, video, audio
 * and image lists, an answer id and review state, read from JSON by Gson. hashCode, toString and
 * equals each return PatchProxy's result when it reports isSupported, and otherwise compute over
 * all eleven properties. A new property therefore has to be added to all three, or equal objects
 * could hash differently.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.RankImage
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin also emits a no-argument constructor; ids and codes
 * start at 0 and every list and string starts as null.
 */
data class ItemAnswer(

    @SerializedName("item_id")
    var itemId: Long = 0,

    @SerializedName("answer")
    var answer: List<Answer>? = null,

    @SerializedName("question_answer_type")
    var questionAnswerType: Int = 0,

    @SerializedName("images")
    var images: List<RankImage>? = null,

    @SerializedName("text")
    var text: String? = null,

    @SerializedName("video_list")
    var videoList: List<Video>? = null,

    @SerializedName("audio_list")
    var audioList: List<Video>? = null,

    @SerializedName("image_list")
    var imageList: List<Image>? = null,

    @SerializedName("item_answer_id")
    var itemAnswerId: Long = 0,

    @SerializedName("review_status")
    var reviewStatus: Int = 0,

    @SerializedName("review_status_reason")
    var reviewStatusReason: String? = null

) : Serializable {
    companion object {
        /**
         * Shared by all instances and passed, together with a fixed integer per method, to each
         * PatchProxy.proxy call below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @Suppress("ConstPropertyName", "KDocMissingDocumentation")
        private const val serialVersionUID: Long = 1L
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28374)
        if (proxy.isSupported) {
            return (proxy.result as Int).toInt()
        }
        var result = itemId.hashCode()
        result = 31 * result + (answer?.hashCode() ?: 0)
        result = 31 * result + questionAnswerType
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (videoList?.hashCode() ?: 0)
        result = 31 * result + (audioList?.hashCode() ?: 0)
        result = 31 * result + (imageList?.hashCode() ?: 0)
        result = 31 * result + itemAnswerId.hashCode()
        result = 31 * result + reviewStatus
        result = 31 * result + (reviewStatusReason?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28377)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "ItemAnswer(itemId=$itemId, answer=$answer, questionAnswerType=$questionAnswerType, images=$images, text=$text, videoList=$videoList, audioList=$audioList, imageList=$imageList, itemAnswerId=$itemAnswerId, reviewStatus=$reviewStatus, reviewStatusReason=$reviewStatusReason)"
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28375)
        // A null list, text or reason matches only null, and each list is compared element by
        // element in order.
        return if (proxy.isSupported) {
            (proxy.result as Boolean)
        } else this === other || (other is ItemAnswer && itemId == other.itemId && answer == other.answer && questionAnswerType == other.questionAnswerType && images == other.images && text == other.text && videoList == other.videoList && audioList == other.audioList && imageList == other.imageList && itemAnswerId == other.itemAnswerId && reviewStatus == other.reviewStatus && reviewStatusReason == other.reviewStatusReason)

    }
}
