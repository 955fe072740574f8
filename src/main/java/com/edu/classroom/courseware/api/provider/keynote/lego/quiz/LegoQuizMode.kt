package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

/**
 * The kind of interactive quiz page a quiz web view runs: the two lego versions or cocos.
 */
enum class LegoQuizMode {
    UNKNOWN,
    LEGO_V1,
    LEGO_V2,
    COCOS
}
