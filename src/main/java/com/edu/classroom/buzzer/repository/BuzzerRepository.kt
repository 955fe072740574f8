/*
 * Contract for sending one buzzer answer, returning a Disposable for the pending request.
 */
package com.edu.classroom.buzzer.repository

import edu.drariza.buzzer.AnswerBuzzerResponse
import io.reactivex.disposables.Disposable

interface BuzzerRepository {
  fun requestBuzzer(
      roomId: String,
      buzzerId: String,
      userId: String,
      onSuccess: ((AnswerBuzzerResponse) -> Unit)?,
      onFailure: ((Throwable) -> Unit)?
  ): Disposable
}
