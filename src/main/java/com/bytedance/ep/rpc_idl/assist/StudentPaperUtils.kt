/*
 * Safe accessors for structured questions and a student paper's accuracy string, which turn null,
 * empty or out-of-range input into null or 0.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.StructQuestion
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper

object StudentPaperUtils {

    @JvmStatic
    fun hasSubQuestions(question: StructQuestion): Boolean {
        return !question.questions.isNullOrEmpty()
    }

    @JvmStatic
    fun getSubQuestion(question: StructQuestion, index: Int): StructQuestion? {
        return question.questions?.let {
            if (it.isNotEmpty()) {
                // An index outside the list, including a negative index, gives null instead of
                // throwing.
                if (index in it.indices) {
                    it[index]
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    @JvmStatic
    fun parseAccuracy(paper: StudentPaper): Int {
        // A null or empty accuracy string gives 0 before any parsing is attempted.
        if (paper.accuracy.isNullOrEmpty()) {
            return 0
        }
        // Text that is not an integer, such as a decimal like 85.5, makes toInt throw, and the
        // catch turns that into 0.
        return try {
            paper.accuracy?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
    }
}
