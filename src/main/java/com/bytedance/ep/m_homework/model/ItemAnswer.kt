/*
 * Holds one item's answer as a Gson-mapped, Java-serializable record with an item id, an answer
 * type, two image lists and answer entries. Its equals, hashCode and toString are written by hand.
 * Each first calls PatchProxy.proxy with the companion's changeQuickRedirect, and when the
 * returned proxy reports isSupported it returns that proxy's result instead of running the body.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-arg constructor.
 */
data class ItemAnswer(
          @SerializedName("item_id")
          var itemId: Long = 0L,

          @SerializedName("question_answer_type")
          var questionType: Int? = 0,

          @SerializedName("images")
          var images: ArrayList<RankImage>? = null,

          @SerializedName("image_uris")
          var imageUris: List<RankImageUri>? = null,

          @SerializedName("answer")
          var answerList: ArrayList<Answer>? = null
) : Serializable {

    companion object {
        /**
         * Starts as null and is passed to each PatchProxy.proxy call below; nothing in this class
         * assigns it.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 6233);
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true

        if (other !is ItemAnswer) return false

        // Lists are compared with their own equals, so the same elements in the same order match,
        // while a null list never equals an empty one.
        if (itemId != other.itemId) return false
        if (questionType != other.questionType) return false
        if (images != other.images) return false
        if (imageUris != other.imageUris) return false
        if (answerList != other.answerList) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6232);
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Hashes the same five fields equals compares, and a null field counts as 0; for example,
        // itemId 1, questionType 0 and the rest null give 923521.
        var result = itemId.hashCode()
        result = 31 * result + (questionType?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (imageUris?.hashCode() ?: 0)
        result = 31 * result + (answerList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6234);
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "ItemAnswer(itemId=$itemId, questionType=$questionType, images=$images, imageUris=$imageUris, answerList=$answerList)"
    }
}
