/*
 * Implements QuizRepository by holding a QuizService client made from the given NetworkMonitor.
 */
package com.edu.classroom.quiz.repo

import com.edu.classroom.base.network.NetworkMonitor
import com.edu.classroom.quiz.api.apiservice.QuizService

class QuizRepoImpl(private val retrofit: NetworkMonitor) : QuizRepository {
    /**
     * Created on first use only, then reused for later calls.
     */
    private val quizApi by lazy {
        retrofit.create(QuizService::class.java)
    }
}
