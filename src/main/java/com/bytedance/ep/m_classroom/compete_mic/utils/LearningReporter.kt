/*
 * Sends one study-record report per call to the classroom API, made of the lesson id as a number
 * and a one-item JSON array naming the on-mic user. The call is enqueued, so it runs
 * asynchronously. The two overloads that take a Handler or a View run the same report later on
 * that queue.
 */
package com.bytedance.ep.m_classroom.compete_mic.utils

import android.os.Handler
import android.view.View
import android.view.Window
import com.bytedance.ep.m_classroom.network.IClassroomApi
import com.bytedance.ep.m_classroom.scene.area.ClassroomAreaController
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import edu.drariza.stage.OnMicUser
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reports the student's link on the mic to the lesson's study record.
 */
class LearningReporter(private val lessonId: String, private val userId: String) {

    fun report(user: OnMicUser) {
        // A lesson id that does not parse as a Long ends the report here with nothing sent;
        // "12345" becomes 12345L.
        val lesson = lessonId.toLongOrNull() ?: return
        // The reporter's own user id is used when the on-mic user carries no id, so the array
        // always holds one object with user_id and user_name.
        val item = JSONObject().put("user_id", user.user_id ?: userId).put("user_name", user.user_name ?: "")
        ApiServiceFactory.createService(IClassroomApi::class.java)
            .reportLearning(lesson, JSONArray().put(item).toString())
            .enqueue(object : Callback<ApiResponse<Unit>> {
                override fun onResponse(call: Call<ApiResponse<Unit>>?, response: SsResponse<ApiResponse<Unit>>?) {}
                override fun onFailure(call: Call<ApiResponse<Unit>>?, t: Throwable?) {}
            })
    }

    fun report(user: OnMicUser, window: Window, handler: Handler) {
        // Posting defers the report to the handler's looper, so it runs after the caller returns.
        handler.post { report(user) }
    }

    fun report(user: OnMicUser, micView: View, areaController: ClassroomAreaController) {
        micView.post { report(user) }
    }
}
