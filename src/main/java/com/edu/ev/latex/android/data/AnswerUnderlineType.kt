/*
 * Two styles of answer underline: a solid line or a dashed one.
 */
package com.edu.ev.latex.android.data

enum class AnswerUnderlineType {
    LINE, DASHED_LINE
}
