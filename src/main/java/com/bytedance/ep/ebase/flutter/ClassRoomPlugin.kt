/*
 * Bridges classroom events between Dart and native code over one named method channel. The single
 * incoming call is forwarded to the classroom service, and the notify functions push lesson state
 * back to Dart. registerWith must run first: until then methodChannel is null and every notify
 * call is silently skipped.
 */
package com.bytedance.ep.ebase.flutter

import com.bytedance.ep.i_classroom.IClassroomService
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object ClassRoomPlugin : MethodChannel.MethodCallHandler {

    private const val TAG = "ClassRoomPlugin"
    private const val METHOD_CHANNEL = "ep_class_room_channel"
    /**
     * Assigned by registerWith; a later registration replaces it, so notifications reach only the
     * most recently registered messenger.
     */
    private var methodChannel: MethodChannel? = null


    fun registerWith(registrar: PluginRegistry.Registrar) {

        methodChannel = MethodChannel(registrar.messenger(), METHOD_CHANNEL)
        methodChannel?.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        when (call.method) {
            "onUserNameModified" -> {
                val iClassroomService = ServiceManager.getService(IClassroomService::class.java)
                iClassroomService?.onUserNameModified()

                // Replies with an empty string whether or not a classroom service was found, so
                // the Dart future always completes.
                result.success("")
            }
        }
    }

    fun notifyLessonRoomStatus(lessonId: Long, roomStatus: Int, roomExitType: Int) {

        methodChannel?.invokeMethod(
                "notifyLessonRoomStatus",
                mapOf(
                        "lessonId" to lessonId,
                        "roomStatus" to roomStatus,
                        "roomExitType" to roomExitType
                )
        )
    }

    fun notifyFeedbackSuccess(lessonId: Long) {

        methodChannel?.invokeMethod(
                "notifyFeedbackSuccess",
                mapOf(
                        "feedbackId" to lessonId
                )
        )
    }

    fun notifyClassroomExit(lessonId: Long) {

        methodChannel?.invokeMethod(
                "notifyClassroomExit",
                mapOf(
                        "lessonId" to lessonId
                )
        )
    }
}
