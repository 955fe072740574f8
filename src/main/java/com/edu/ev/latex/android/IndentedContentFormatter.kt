/*
 * Formats one node for the picker-driven toHtml. If neither the node nor any descendant has picked
 * text, it returns an empty string and the walk adds no line. Otherwise the text gets level+1
 * copies of levelPrefix and the formatIndex label.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

object IndentedContentFormatter : (Int, Int, String, StructQuestionModel, (StructQuestionModel) -> String) -> String {
    override fun invoke(
        level: Int,
        index: Int,
        curContent: String,
        curQuestion: StructQuestionModel,
        dataPicker: (StructQuestionModel) -> String,
    ): String {
        var result = ""
        with(QuestionHtmlBuilder) {
            if (curQuestion.hasContentInTree(dataPicker)) {
                val indent = if (level >= 0) {
                    (0..level).fold("") { acc, _ -> acc + levelPrefix }
                } else ""
                val indexStr = formatIndex(level, index)
                // The label is not added again when the text already starts with it; for example,
                // (1)abc at level 1, index 0 stays as it is.
                result = if (indexStr.isNotEmpty() && !curContent.startsWith(indexStr)) {
                    "$indent$indexStr$curContent"
                } else "$indent$curContent"
            }
        }
        return result
    }
}
