package com.edu.ev.latex.android.data

/**
 * What an answer place shows: its placeholder (NONE), a text, a drawable or an external view.
 */
enum class AnswerDataType {
    NONE, STRING, DRAWABLE, VIEW
}
