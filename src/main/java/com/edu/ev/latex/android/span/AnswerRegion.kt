/*
 * Answer record read from JSON by Gson under the short keys id, uId, type and region. The
 * remaining display fields have no serialized name and, except dataType, can only be set inside
 * this class. Equality, hashing and toString use only the four serialized fields, so two regions
 * with the same id, user, type and region match even when their content, drawable or scale differ.
 */
package com.edu.ev.latex.android.span

import android.graphics.drawable.Drawable
import com.edu.ev.latex.android.data.AnswerDataType
import com.google.gson.annotations.SerializedName

class AnswerRegion {
    @SerializedName("id")
    var answerId: String? = null
        private set
    @SerializedName("uId")
    var userId: Long = 0
        private set
    @SerializedName("type")
    var answerType: Int = 0
        private set
    @SerializedName("region")
    var region: Region2 = Region2()
        private set

    var content: String? = null
        private set
    var width: Int? = null
        private set
    var drawable: Drawable? = null
        private set
    var dataType: AnswerDataType? = null
    var scale: Float? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnswerRegion) return false

        if (answerId != other.answerId) return false
        if (userId != other.userId) return false
        if (answerType != other.answerType) return false
        if (region != other.region) return false

        return true
    }

    override fun hashCode(): Int {
        // A null answerId adds 0 to the hash, which agrees with equals treating two null ids as
        // equal.
        var result = answerId?.hashCode() ?: 0
        result = 31 * result + userId.hashCode()
        result = 31 * result + answerType
        result = 31 * result + (region?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AnswerRegion(id=$answerId, uId=$userId, type=$answerType, region=$region)"
    }

}
