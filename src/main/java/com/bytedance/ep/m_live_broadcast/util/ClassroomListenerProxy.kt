/*
 * Wraps an optional RoomListener and forwards every callback to it, adding logging, monitoring and
 * watch-time tracking. A join stores the room info, starts the watch timer and registers
 * RoomLifecycleCallbacks, which read and reset enterTimeMillis through reportWatchDuration. A
 * close or kick-out unregisters those callbacks and reports the remaining watch time. It also
 * opens the live-room end page when the room has ended or the user was kicked out. Join and error
 * also report the entry result and finish the EnterRoom quality scene.
 */
package com.bytedance.ep.m_live_broadcast.util

import com.bytedance.ep.basebusiness.classroom.util.ClassroomRoomInfo
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.router.SmartRouter
import com.drariza.scene.entry.RoomListener
import com.drariza.scene.teach.RoomCloseInfo
import edu.drariza.common.AuditInfo
import edu.drariza.common.KickOutType
import edu.drariza.common.RoomInfo

class ClassroomListenerProxy(
    private val listener: RoomListener? = null
) : RoomListener {

    /**
     * Set only on join, and while it is null reportWatchDuration does nothing.
     */
    private var roomInfo: RoomInfo? = null
    /**
     * Marks the start of the current watch interval, and RoomLifecycleCallbacks resets it, so
     * reports cover segments: a join at 1000 ms followed by a stop at 61000 ms reports 60000.
     */
    internal var enterTimeMillis: Long = 0
    private val lifecycleCallbacks by lazy { RoomLifecycleCallbacks(this) }

    internal fun reportWatchDuration() {
        roomInfo?.let {
            LiveBroadcastTracker.reportWatchDuration(
                it.room_id,
                it.teacher_id,
                it.teacher_name,
                System.currentTimeMillis() - enterTimeMillis,
                true
            )
        }
    }

    /**
     * Takes the room id from ClassroomRoomInfo rather than from the callback, so an error reports
     * the id that was stored before entry.
     */
    private fun reportEnterResult(isSucceed: Boolean, error: String?) {
        EnterRoomReporter.reportEnterRoomResult(isSucceed, ClassroomRoomInfo.getRoomId(), error)
    }

    override fun onRoomJoined(info: RoomInfo) {
        // Overwrites the stored id with the one from the joined room before reporting success.
        ClassroomRoomInfo.setRoomId(info.room_id)
        reportEnterResult(true, null)
        LogHelper.d("log_tag_live_broadcast", "ClassroomListenerProxy.onEnterSuccess -> Enter room succeed:$info")
        roomInfo = info
        enterTimeMillis = System.currentTimeMillis()
        // Registered on each join, and a close or kick-out unregisters the same lazily built
        // instance.
        AppHolder.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        listener?.onRoomJoined(info)
        QualityStat.success(BusinessScene.MobileLive.EnterRoom, QualityEventBuilder().addExtra("room_id", info.room_id))
    }

    override fun onError(errCode: Int, errMsg: String) {
        reportEnterResult(false, "[errCode=$errCode, errMsg=$errMsg]")
        LogHelper.e("log_tag_live_broadcast", "ClassroomListenerProxy.onEnterFail -> Enter room failed:[errCode=$errCode, errMsg=$errMsg]")
        listener?.onError(errCode, errMsg)
        QualityStat.fail(BusinessScene.MobileLive.EnterRoom, false,
            QualityEventBuilder().addExtras(mapOf("error_code" to errCode, "error_message" to errMsg)))
    }

    override fun onRoomLeft(info: RoomInfo) {
        LogHelper.d("log_tag_live_broadcast", "ClassroomListenerProxy.onShare -> Share room:$info")
        listener?.onRoomLeft(info)
    }

    override fun onRoomClosed(info: RoomCloseInfo) {
        LogHelper.d("log_tag_live_broadcast", "ClassroomListenerProxy.onExit -> Exited room:$info")
        AppHolder.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // Only a room that actually closed opens the end page, while other exits just report and
        // forward.
        if (info.is_room_closed) {
            SmartRouter.buildRoute(AppHolder.applicationContext, "//live_room/end")
                .withParam("room_id", info.room_info.room_id)
                .withParam("teacher_id", info.room_info.teacher_id)
                .withParam("teacher_name", info.room_info.teacher_name)
                .withParam("show_lag_dialog", true)
                .open()
        }
        // Reports the time since the timer was last restarted, not since the join.
        reportWatchDuration()
        listener?.onRoomClosed(info)
    }

    override fun onAuditInfo(roomInfo: RoomInfo, auditInfo: AuditInfo) {
        LogHelper.d("log_tag_live_broadcast", "ClassroomListenerProxy.onReceiveCQC -> Received cqc:[room=$roomInfo, auditInfo=$auditInfo]")
        listener?.onAuditInfo(roomInfo, auditInfo)
    }

    override fun onKickedOut(roomInfo: RoomInfo, kickOutType: KickOutType) {
        LogHelper.d("log_tag_live_broadcast", "ClassroomListenerProxy.onKickOut -> Kicked out room:[room=$roomInfo, type=$kickOutType]")
        AppHolder.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // A kick-out always opens the end page, with the same parameters as a closed room.
        SmartRouter.buildRoute(AppHolder.applicationContext, "//live_room/end")
            .withParam("room_id", roomInfo.room_id)
            .withParam("teacher_id", roomInfo.teacher_id)
            .withParam("teacher_name", roomInfo.teacher_name)
            .withParam("show_lag_dialog", true)
            .open()
        reportWatchDuration()
        listener?.onKickedOut(roomInfo, kickOutType)
    }

    override fun onRoomStateChanged(roomInfo: RoomInfo, isFront: Boolean) {
        LogHelper.d("log_tag_live_broadcast", "ClassroomListenerProxy.onCameraSwitch -> Switch camera:[room=$roomInfo, isFront=$isFront]")
        listener?.onRoomStateChanged(roomInfo, isFront)
    }

}
