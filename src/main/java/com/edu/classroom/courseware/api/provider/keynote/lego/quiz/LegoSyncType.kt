package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

/**
 * What a quiz page is sent on lego.onSync (declared by no file of the first commit; the quiz
 * controllers name it): an interactive event or the interactive status.
 */
enum class LegoSyncType {
    Event,
    Status
}
