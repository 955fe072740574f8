/*
 * Immutable value object for one answer: its id, owning user id and numeric type. Equality and
 * hashing both use all three fields, so equal beans collide in sets and maps.
 */
package com.edu.ev.latex.android.span

class AnswerBean(
        val answerId: String,
        val userId: Long,
        val answerType: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnswerBean) return false

        if (answerId != other.answerId) return false
        if (userId != other.userId) return false
        if (answerType != other.answerType) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier hash; answerType is already an Int, so it is added without a
        // hashCode call.
        var result = answerId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + answerType
        return result
    }

    override fun toString(): String {
        return "AnswerBean(id=$answerId, uId=$userId, type=$answerType)"
    }


}
