/*
 * Picks a question's hint as the node text for toHtml's tree walk.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

object HintPicker : (StructQuestionModel) -> String {
    override fun invoke(question: StructQuestionModel) = question.hint
}
