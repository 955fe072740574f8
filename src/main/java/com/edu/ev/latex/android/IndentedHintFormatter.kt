/*
 * Indents and numbers a node's picked text, such as its hint, for the tree walk. It returns an
 * empty string when the node's whole subtree has no picked text.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

object IndentedHintFormatter : (Int, Int, String, StructQuestionModel, (StructQuestionModel) -> String) -> String {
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
                // Level 0 gets one levelPrefix and level 2 gets three. The formatIndex label is
                // left off when the text already begins with it.
                val indent = if (level >= 0) {
                    (0..level).fold("") { acc, _ -> acc + levelPrefix }
                } else ""
                val indexStr = formatIndex(level, index)
                result = if (indexStr.isNotEmpty() && !curContent.startsWith(indexStr)) {
                    "$indent$indexStr$curContent"
                } else "$indent$curContent"
            }
        }
        return result
    }
}
