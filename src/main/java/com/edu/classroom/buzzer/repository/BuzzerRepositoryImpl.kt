/*
 * Sends a buzzer answer to the server: requestBuzzer builds an AnswerBuzzerRequest from the room,
 * buzzer and student ids, submits it off the main thread, and routes the outcome to the optional
 * success or failure callback on the main thread.
 */
package com.edu.classroom.buzzer.repository

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.buzzer.api.BuzzerApi
import edu.drariza.buzzer.AnswerBuzzerRequest
import edu.drariza.buzzer.AnswerBuzzerResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class BuzzerRepositoryImpl @Inject constructor() : BuzzerRepository {
  /**
   * Created once at construction, so ClassroomConfig2 must already hold its network service by
   * then.
   */
  private val buzzerApi = ClassroomConfig2.instance.networkService.create(BuzzerApi::class.java)

  private fun notifySuccess(
      onSuccess: ((AnswerBuzzerResponse) -> Unit)?,
      response: AnswerBuzzerResponse
  ) {
    onSuccess?.invoke(response)
  }

  private fun notifyFailure(onFailure: ((Throwable) -> Unit)?, e: Throwable) {
    // Failures always print their stack trace, even when no failure callback is given.
    e.printStackTrace()
    onFailure?.invoke(e)
  }

  override fun requestBuzzer(
      roomId: String,
      buzzerId: String,
      userId: String,
      onSuccess: ((AnswerBuzzerResponse) -> Unit)?,
      onFailure: ((Throwable) -> Unit)?
  ): Disposable {
    val request = AnswerBuzzerRequest.Builder().apply {
      room_id(roomId)
      buzzer_id(buzzerId)
      student_id(userId)
    }.build()

    // Disposing the returned handle before the response arrives means neither callback runs.
    return buzzerApi.submitBuzzer(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { notifySuccess(onSuccess, it) },
            { notifyFailure(onFailure, it) })
  }
}
