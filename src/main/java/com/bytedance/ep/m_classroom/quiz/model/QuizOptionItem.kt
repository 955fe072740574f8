/*
 * Holds one quiz question, one of its content URL entries and a page index as a value object. Its
 * equality, hash and text form each first offer the call to a patch redirect, and otherwise use
 * field-by-field logic.
 */
package com.bytedance.ep.m_classroom.quiz.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.quiz.api.model.QuizQuestionInfo

data class QuizOptionItem(
    val questionInfo: QuizQuestionInfo? = null,
    val urlInfo: QuizQuestionInfo.ContentUrlInfo? = null,
    val questionPageIndex: Int = 0
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // A supported patch result replaces the normal comparison entirely, so none of the field
        // checks below run.
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 8752)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is QuizOptionItem) return false
        if (questionInfo != other.questionInfo) return false
        if (urlInfo != other.urlInfo) return false
        if (questionPageIndex != other.questionPageIndex) return false
        return true
    }

    override fun hashCode(): Int {
        val result0 = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8751)
        if (result0.isSupported) {
            return result0.result as Int
        }
        // Kotlin's nullable hashCode gives 0 for null, so an all-default item hashes to
        // 31*(31*0+0)+0 = 0.
        var result = questionInfo.hashCode()
        result = 31 * result + urlInfo.hashCode()
        result = 31 * result + questionPageIndex
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8754)
        if (result.isSupported) {
            return result.result as String
        }
        return "QuizPageItemData(questionInfo=$questionInfo, urlInfo=$urlInfo, questionPageIndex=$questionPageIndex)"
    }
}
