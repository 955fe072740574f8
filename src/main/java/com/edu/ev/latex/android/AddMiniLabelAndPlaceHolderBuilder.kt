/*
 * Builds the HTML for one mini question. It returns an empty string when hasContentInTree finds no
 * content through dataPicker. Otherwise it puts a level indent and an index label before the
 * content and appends the option lines after a break. When answers exist, it wraps the result in
 * answer tags.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

internal class AddMiniLabelAndPlaceHolderBuilder(private val withoutOptions: Boolean) : (Int, Int, String, StructQuestionModel, (StructQuestionModel) -> String) -> String {
    override fun invoke(
        miniIndex: Int,
        digitLength: Int,
        content: String,
        curQuestion: StructQuestionModel,
        dataPicker: (StructQuestionModel) -> String
    ): String {
        val needAddMiniLabel = QuestionHtmlBuilder.run { curQuestion.hasContentInTree(dataPicker) }
        if (!needAddMiniLabel) return ""
        // The range is inclusive, so miniIndex 0 gives one levelPrefix and miniIndex 2 gives
        // three.
        val indent = buildString {
            (0..miniIndex).forEach {
                append(QuestionHtmlBuilder.levelPrefix)
            }
        }
        val labelText = QuestionHtmlBuilder.formatIndex(miniIndex, digitLength)
        val labeledText = when {
            // The label is left out when it is empty or already appears in content, so the index
            // is not doubled.
            labelText.isNotEmpty() && !content.contains(labelText) -> "$indent$labelText$content"
            else -> "$indent$content"
        }
        val optionAnswer = run {
            val options = when {
                // When withoutOptions is set, top-level questions (miniIndex 0 or less) get no
                // options; the option lines are joined with no separator.
                withoutOptions && miniIndex <= 0 -> emptyList()
                else -> QuestionHtmlBuilder.run { curQuestion.optionLines() }
            }
            if (options.isNotEmpty()) {
                val sb = StringBuilder()
                options.forEach {
                    sb.append(it)
                }
                "$labeledText<br>$sb"
            } else {
                labeledText
            }
        }
        val placeHolder = curQuestion.answers?.let {
            QuestionHtmlBuilder.run { optionAnswer.wrapAnswerTags(it) }
        } ?: optionAnswer
        return placeHolder
    }
}
