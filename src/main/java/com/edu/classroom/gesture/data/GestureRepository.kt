/*
 * Contract for the gesture network calls: fetch config, submit a chosen action, query the current
 * gesture type for a room and quiz, and upload a user gesture. Each method takes optional success
 * and error callbacks instead of returning a stream. It returns a Disposable that the caller keeps
 * in order to cancel the request.
 */
package com.edu.classroom.gesture.data

import edu.drariza.gesture.GestureUploadRequest
import edu.drariza.gesture.GestureUploadResponse
import edu.drariza.gesture.GetCurrentGestureTypeResponse
import edu.drariza.gesture.GetGestureConfigResponse
import edu.drariza.gesture.SubmitGestureResponse

import io.reactivex.disposables.Disposable

interface GestureRepository {

    fun fetchConfig(
        onSuccess: ((result: GetGestureConfigResponse) -> Unit)?,
        onError: ((e: Throwable) -> Unit)?
    ): Disposable

    fun submitGesture(
        roomId: String, gestureId: String, actionId: Int,
        onSuccess: ((result: SubmitGestureResponse) -> Unit)?,
        onError: ((e: Throwable) -> Unit)?
    ): Disposable

    fun fetchCurrentGestureType(
        roomid: String, quizID: String,
        onSuccess: ((result: GetCurrentGestureTypeResponse) -> Unit)?,
        onError: ((e: Throwable) -> Unit)?
    ): Disposable

    fun uploadUserGesture(
        request: GestureUploadRequest,
        onSuccess: ((response: GestureUploadResponse) -> Unit)?,
        onError: ((e: Throwable) -> Unit)?
    ): Disposable
}
