/*
 * Declares the calls a JavaScript bridge hands to native courseware code: state updates, events,
 * data reporting, ready and completion signals, messages, answer submission and string results.
 * Implementers must supply the core methods. onStatusChanged, onClose, submitResult, submitAnswer
 * and fetchStringResult default to doing nothing, so their callbacks never run unless overridden.
 * Methods marked with JSONException may throw it to the caller.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge

import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import org.json.JSONException
import org.json.JSONObject

interface JsBridgeHandler {
    fun updateState(name: String, key: String, value: String)

    @Throws(JSONException::class)
    fun dispatchEvent(key: String, value: String)

    fun sendJsonEvent(name: String, value: JSONObject?)

    fun handleCallback(name: String, key: String, callback: (Boolean) -> Unit)

    fun reportData(name: String, key: String, value: String)

    fun reportDetail(name: String, key: String, value: String, extra: String)

    fun onReady()

    @Throws(JSONException::class)
    fun onCompleted()

    fun onStatusChanged(status: Int) {
    }

    @Throws(JSONException::class)
    fun respondWithMessage(messageType: Int, value: String)

    fun onClose(action: Int) {
    }

    /**
     * Here the callback may be null, unlike in submitAnswer and handleCallback.
     */
    fun submitResult(result: LegoOptionAnswerResult, callback: ((Boolean) -> Unit)?) {
    }

    fun submitAnswer(submitType: String, answerResult: LegoAnswerResult?, callback: (Boolean) -> Unit) {
    }

    fun fetchStringResult(type: Int, callback: (String) -> Unit) {
    }
}
