/*
 * Represents one question inside a paper as Gson maps it from JSON: an item id, a snapshot id held
 * as a string, its number and score, the linked Item and an answer-type code, each left at 0 or
 * null when its key is missing. equals and hashCode cover all six fields in the same order, so
 * equal questions always hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelpaper

import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Item
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The properties are mutable and feed hashCode, so an instance must not be changed while it is
 * stored in a hash-based collection.
 */
data class Question(
        @SerializedName("item_id")
        var itemId: Long = 0,

        @SerializedName("snapshot_id")
        var snapshotId: String? = null,

        @SerializedName("number")
        var number: Int = 0,

        @SerializedName("score")
        var score: Int = 0,

        @SerializedName("item")
        var item: Item? = null,

        // 小题的答题类型
        @SerializedName("question_answer_type")
        var questionAnswerType: Int = 0
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Question) return false

        if (itemId != other.itemId) return false
        if (snapshotId != other.snapshotId) return false
        if (number != other.number) return false
        if (score != other.score) return false
        // Uses Item's own equals, and a null item equals only another null item.
        if (item != other.item) return false
        if (questionAnswerType != other.questionAnswerType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + (snapshotId?.hashCode() ?: 0)
        result = 31 * result + number
        result = 31 * result + score
        result = 31 * result + (item?.hashCode() ?: 0)
        result = 31 * result + questionAnswerType
        return result
    }

}
