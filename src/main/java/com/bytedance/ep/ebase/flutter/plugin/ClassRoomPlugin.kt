/*
 * Bridges classroom events between native code and Flutter over the "ep_class_room_channel" method
 * channel. registerWith must run first: it creates the channel and stores it in this shared
 * object. Until then each send method does nothing, because it calls through a null channel. The
 * send methods push lesson exit, feedback and room-status events to Dart as maps keyed by argument
 * name, and onMethodCall handles the one call Dart makes inward.
 */
package com.bytedance.ep.ebase.flutter.plugin

import com.bytedance.ep.i_classroom.IClassroomService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object ClassRoomPlugin : MethodChannel.MethodCallHandler{

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Each registerWith call replaces this value, so events go to the messenger of the most recent
     * registration.
     */
    private var channel: MethodChannel? = null

    fun sendClassroomExit(lessonId: Long) {
        // When the patch proxy reports isSupported, the rest of the body is skipped; the same
        // guard opens every method in this object.
        if (PatchProxy.proxy(arrayOf(lessonId), this, changeQuickRedirect, false, 2862).isSupported) {
            return
        }
        channel?.invokeMethod("notifyClassroomExit", mapOf(Pair("lessonId", lessonId)))
    }

    fun sendFeedbackSuccess(feedbackId: Long) {
        if (PatchProxy.proxy(arrayOf(feedbackId), this, changeQuickRedirect, false, 2860).isSupported) {
            return
        }
        channel?.invokeMethod("notifyFeedbackSuccess", mapOf(Pair("feedbackId", feedbackId)))
    }

    fun registerWith(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 2859).isSupported) {
            return
        }
        val instance = ClassRoomPlugin
        val channel = MethodChannel(registrar.messenger(), "ep_class_room_channel")
        channel.setMethodCallHandler(instance)
        ClassRoomPlugin.channel = channel
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 2861).isSupported) {
            return
        }
        if(call.method=="onUserNameModified"){
            ServiceManager.getService(
                IClassroomService::class.java
            )?.onUserNameModified()
            result.success("")
        }
    }

    fun sendLessonRoomStatus(lessonId: Long, roomStatus: Int, roomExitType: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(lessonId, roomStatus, roomExitType), this, changeQuickRedirect, false, 2863).isSupported) {
            return
        }
        channel?.invokeMethod("notifyLessonRoomStatus", mapOf(Pair("lessonId", lessonId), Pair("roomStatus", roomStatus), Pair("roomExitType", roomExitType)))
    }
}
