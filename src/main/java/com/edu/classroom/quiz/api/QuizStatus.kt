package com.edu.classroom.quiz.api

/**
 * Where the quiz on show stands: not yet set up, set up, begun by the teacher, ended.
 */
enum class QuizStatus {
    QuizUnInit,
    QuizDefault,
    QuizBegin,
    QuizEnded
}
