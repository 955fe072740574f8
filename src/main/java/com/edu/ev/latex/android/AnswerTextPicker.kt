/*
 * Picks a question's answers, joined by QuestionHtmlBuilder.joinAnswers, as a node's text for
 * toHtml.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

object AnswerTextPicker : (StructQuestionModel) -> String {
    override fun invoke(question: StructQuestionModel) = QuestionHtmlBuilder.joinAnswers(question)
}
