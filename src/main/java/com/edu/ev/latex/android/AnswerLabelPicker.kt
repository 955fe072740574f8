package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

internal object AnswerLabelPicker : (StructQuestionModel) -> String {
    /**
     * Supplies the answer-specific mini label text for the hasContentInTree check.
     */
    override fun invoke(questionModel: StructQuestionModel) = QuestionHtmlBuilder.joinAnswers(questionModel)
}
