/*
 * Contract for quiz backend calls: loading a user's full quiz record for a room and submitting one
 * quiz's answers.
 */
package com.edu.classroom.quiz.repo

import edu.drariza.common.GroupInfo
import edu.drariza.quiz.GetUserFullQuizRecordResponse
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single

interface QuizRepositoryApi {
    fun fetchFullRecord(roomId: String): Single<GetUserFullQuizRecordResponse>
    /**
     * isPassive may be null, which lets the submit type be sent as unknown.
     */
    fun submitQuiz2(roomId: String, quizId: String, answer: UserQuizAnswer, groupList: List<GroupInfo>?, isPassive: Boolean?, costTimeMs: Long): Single<SubmitQuizResponse>
}
