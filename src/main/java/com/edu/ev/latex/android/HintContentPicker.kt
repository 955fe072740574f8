package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

internal object HintContentPicker : (StructQuestionModel) -> String {
    /**
     * Supplies the hint text for the hasContentInTree check.
     */
    override fun invoke(questionModel: StructQuestionModel) = questionModel.hint
}
