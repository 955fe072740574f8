/*
 * Exposes a quiz session's id, content and status as observable LiveData, with start and close
 * hooks, and submits a user's answers with group, passive flag and elapsed time, answering through
 * a Single.
 */
package com.edu.classroom.quiz.api

import androidx.lifecycle.LiveData
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.common.GroupInfo
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single

interface QuizApi {
    fun start()
    fun close()
    val quizIdLiveData: LiveData<String>
    val quizDataLiveData: LiveData<QuizInfo>
    val statusLiveData: LiveData<QuizStatus>
    fun submit(answer: UserQuizAnswer, groupList: List<GroupInfo>?, submitPassive: Boolean = false, costTimeMs: Long = 0): Single<SubmitQuizResponse>
}
