/*
 * Builds the labeled hint text for a mini question and returns an empty string when the dataPicker
 * tree check finds nothing. Otherwise it puts miniIndex + 1 level prefixes and the formatted index
 * before the content, unless that index is empty or already present.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

internal object HintLabelBuilder : (Int, Int, String, StructQuestionModel, (StructQuestionModel) -> String) -> String {
    override fun invoke(
        miniIndex: Int,
        digitLength: Int,
        content: String,
        curQuestion: StructQuestionModel,
        dataPicker: (StructQuestionModel) -> String
    ): String {
        val needAddMiniLabel = QuestionHtmlBuilder.run { curQuestion.hasContentInTree(dataPicker) }
        if (!needAddMiniLabel) return ""
        val indent = buildString {
            (0..miniIndex).forEach {
                append(QuestionHtmlBuilder.levelPrefix)
            }
        }
        val labelText = QuestionHtmlBuilder.formatIndex(miniIndex, digitLength)
        return when {
            labelText.isNotEmpty() && !content.contains(labelText) -> "$indent$labelText$content"
            else -> "$indent$content"
        }
    }
}
