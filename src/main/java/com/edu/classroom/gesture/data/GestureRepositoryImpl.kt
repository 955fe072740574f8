/*
 * Implements GestureRepository over the Retrofit GestureApi service built from the classroom
 * network configuration. Each public method builds its protobuf request, subscribes on the io
 * scheduler, delivers on the Android main thread and routes the result to a private handler that
 * invokes the matching nullable callback. The returned Disposable belongs to the caller; disposing
 * it before the response arrives means neither callback runs. Config and submit errors also print
 * their stack trace, and submit logs its request and outcome.
 */
package com.edu.classroom.gesture.data

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.gesture.api.GestureApi
import com.edu.classroom.gesture.api.GestureLogger

import edu.drariza.gesture.GestureUploadRequest
import edu.drariza.gesture.GestureUploadResponse
import edu.drariza.gesture.GetCurrentGestureTypeRequest
import edu.drariza.gesture.GetCurrentGestureTypeResponse
import edu.drariza.gesture.GetGestureConfigRequest
import edu.drariza.gesture.GetGestureConfigResponse
import edu.drariza.gesture.SubmitGestureRequest
import edu.drariza.gesture.SubmitGestureResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class GestureRepositoryImpl @Inject constructor() :
    GestureRepository {

    /**
     * Created once per repository instance at construction; every method shares this proxy.
     */
    private val service = ClassroomConfig2.instance
        .networkService.create(GestureApi::class.java)

    override fun fetchConfig(
        onSuccess: ((result: GetGestureConfigResponse) -> Unit)?,
        onError: ((e: Throwable) -> Unit)?
    ): Disposable {
        // The config request sets no fields, so every fetch sends the same request.
        val request = GetGestureConfigRequest.Builder()
            .build()
        // Network work runs on Schedulers.io(); observeOn moves both callbacks to the main thread
        // so they can touch UI state.
        return service.getConfig(request)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleConfigSuccess(onSuccess, it) },
                { handleConfigError(onError, it) }
            )
    }

    override fun uploadUserGesture(
        request: GestureUploadRequest,
        onSuccess: ((response: GestureUploadResponse) -> Unit)?,
        onError: ((e: Throwable) -> Unit)?
    ): Disposable {
        return service.upLoadUserGesture(request)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleUploadSuccess(onSuccess, it) },
                { handleUploadError(onError, it) })
    }

    override fun fetchCurrentGestureType(
        roomid: String,
        quizID: String,
        onSuccess: ((result: GetCurrentGestureTypeResponse) -> Unit)?,
        onError: ((e: Throwable) -> Unit)?
    ): Disposable {
        // The room id and quiz id are copied into the request's room_id and unique_id fields.
        val builder = GetCurrentGestureTypeRequest.Builder()
        builder.room_id = roomid
        builder.unique_id = quizID
        val request = builder.build()
        return service.getCurrentGestureType(request)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleCurrentTypeSuccess(onSuccess, it) },
                { handleCurrentTypeError(onError, it) }
            )
    }

    override fun submitGesture(
        roomId: String,
        gestureId: String,
        actionId: Int,
        onSuccess: ((result: SubmitGestureResponse) -> Unit)?,
        onError: ((e: Throwable) -> Unit)?
    ): Disposable {
        // Logged before the request is built, so each call shows up even if it later fails.
        GestureLogger.d("submit gesture: roomid=$roomId, gesure_id=$gestureId action=$actionId")
        val builder = SubmitGestureRequest.Builder()
        builder.room_id(roomId)
        builder.gesture_id(gestureId)
        builder.gesture_action_id(actionId)
        val request = builder.build()
        return service.submitGesture(request)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleSubmitSuccess(onSuccess, it) },
                { handleSubmitError(onError, it) }
            )
    }

    /**
     * Handlers use ?.invoke, so a null callback silently drops that outcome.
     */
    private fun handleUploadError(
        onError: ((e: Throwable) -> Unit)?,
        e: Throwable
    ) {
        onError?.invoke(e)
    }

    private fun handleCurrentTypeError(
        onError: ((e: Throwable) -> Unit)?,
        e: Throwable
    ) {
        onError?.invoke(e)
    }

    private fun handleUploadSuccess(
        onSuccess: ((response: GestureUploadResponse) -> Unit)?,
        it: GestureUploadResponse
    ) {
        onSuccess?.invoke(it)
    }

    private fun handleConfigError(
        onError: ((e: Throwable) -> Unit)?,
        e: Throwable
    ) {
        // Prints the stack trace before forwarding, so config failures stay visible even with a
        // null onError.
        e.printStackTrace()
        onError?.invoke(e)
    }

    private fun handleCurrentTypeSuccess(
        onSuccess: ((result: GetCurrentGestureTypeResponse) -> Unit)?,
        it: GetCurrentGestureTypeResponse
    ) {
        onSuccess?.invoke(it)
    }

    private fun handleConfigSuccess(
        onSuccess: ((response: GetGestureConfigResponse) -> Unit)?,
        it: GetGestureConfigResponse
    ) {
        onSuccess?.invoke(it)
    }

    private fun handleSubmitSuccess(
        onSuccess: ((result: SubmitGestureResponse) -> Unit)?,
        it: SubmitGestureResponse
    ) {
        onSuccess?.invoke(it)
        // The success log runs only after the caller's callback returns.
        GestureLogger.d("submit success")
    }

    private fun handleSubmitError(onError: ((e: Throwable) -> Unit)?, e: Throwable) {
        // Like config errors, the trace is printed and the error forwarded, then the failure is
        // logged.
        e.printStackTrace()
        onError?.invoke(e)
        GestureLogger.d("submit fail")
    }
}
