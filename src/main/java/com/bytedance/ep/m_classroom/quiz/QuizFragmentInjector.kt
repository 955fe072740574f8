/*
 * One-method interface that hands a QuizFragment to an implementer's inject.
 */
package com.bytedance.ep.m_classroom.quiz

interface QuizFragmentInjector {
    fun inject(quizFragment: QuizFragment)
}
