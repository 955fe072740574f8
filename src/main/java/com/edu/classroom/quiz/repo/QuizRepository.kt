/*
 * Builds quiz protobuf requests and sends them through a Retrofit-created QuizService, fetching a
 * user's full quiz record for a room or submitting answers. Subclasses supply only the scene,
 * which is attached to every submission.
 */
package com.edu.classroom.quiz.repo

import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.quiz.api.apiservice.QuizService
import edu.drariza.common.GroupInfo
import edu.drariza.common.InteractiveScene
import edu.drariza.quiz.GetUserFullQuizRecordRequest
import edu.drariza.quiz.GetUserFullQuizRecordResponse
import edu.drariza.quiz.SubmitQuizRequest
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.SubmitQuizType
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single

abstract class QuizRepository(
    private val retrofit: ServiceCreator
) : QuizRepositoryApi {
    /**
     * The service is created on first use, not at construction.
     */
    private val quizApi: QuizService by lazy { retrofit.create(QuizService::class.java) }
    /**
     * Read on each submitQuiz2 call and placed in the request.
     */
    abstract val scene: InteractiveScene

    override fun fetchFullRecord(roomId: String): Single<GetUserFullQuizRecordResponse> {
        return quizApi.getFullQuizRecord(
            GetUserFullQuizRecordRequest.Builder()
                .room_id(roomId)
                .build()
        )
    }

    /**
     * A negative costTimeMs is sent as 0 (for example -5 becomes 0); a null groupList leaves the
     * group list unset.
     */
    override fun submitQuiz2(roomId: String, quizId: String, answer: UserQuizAnswer, groupList: List<GroupInfo>?, isPassive: Boolean?, costTimeMs: Long): Single<SubmitQuizResponse> {
        // null gives Unknown, true gives Passive, and false gives Initiative.
        val submitType = if (isPassive != null) {
            when(isPassive) {
                true -> SubmitQuizType.SubmitQuizTypePassive
                else -> SubmitQuizType.SubmitQuizTypeInitiative
            }
        } else {
            SubmitQuizType.SubmitQuizTypeUnknown
        }
        // the second submit_type call below decides the type that is sent
        return SubmitQuizRequest.Builder()
            .quiz_id(quizId)
            .room_id(roomId)
            .submit_type(
                when (isPassive) {
                    true -> SubmitQuizType.SubmitQuizTypePassive
                    else -> SubmitQuizType.SubmitQuizTypeInitiative
                }
            )
            .cost_time_ms(if (costTimeMs < 0) 0 else costTimeMs)
            .scene(scene)
            .submit_type(submitType)
            .user_quiz_answer(answer)
            .apply {
                // group_list is called only when the list is non-null; an empty list is still
                // sent.
                groupList?.let { this.group_list(it) }
            }
            .build()
            .run {
                // The built request goes to the service, and its Single is returned without
                // subscribing.
                quizApi.submitQuiz(this)
            }
    }
}
