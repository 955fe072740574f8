package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

internal object AddMiniLabelContentPicker : (StructQuestionModel) -> String {
    /**
     * Supplies the main content as the text checked by hasContentInTree.
     */
    override fun invoke(questionModel: StructQuestionModel) = questionModel.content
}
