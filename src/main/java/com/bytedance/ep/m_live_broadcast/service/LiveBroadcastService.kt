/*
 * Implements ILiveBroadcastService, where init wires logout handling and enterLiveBroadcastRoom
 * starts a student's entry into a live classroom. Entry first stores the room id in
 * ClassroomRoomInfo, which the logout handler later reads to re-enter the same room. It then
 * invalidates the authorization token and calls ClassroomEntry.enterRoom. The caller's listener is
 * wrapped in ClassroomListenerProxy, which reports the entry result and closes the quality-stat
 * scene opened here.
 */
package com.bytedance.ep.m_live_broadcast.service

import android.app.Application
import android.content.Context
import com.bytedance.ep.basebusiness.classroom.util.ClassroomRoomInfo
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_live_broadcast.ILiveBroadcastService
import com.bytedance.ep.m_live_broadcast.R
import com.bytedance.ep.m_live_broadcast.util.ClassroomListenerProxy
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.uikit.base.toast.ToastHelper
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.drariza.scene.entry.ClassroomEntry
import com.drariza.scene.entry.RoomListener
import com.drariza.scene.teach.template.ext.TemplateIds
import com.edu.classroom.base.authorization.AuthorizationManager
import edu.drariza.common.ClientType

class LiveBroadcastService : ILiveBroadcastService {

    companion object {
        @JvmStatic
        private fun onLoginChanged(loggedIn: Boolean) {
            // Only a logout reacts. It re-enters the room last stored in ClassroomRoomInfo as a
            // normal student.
            if (!loggedIn) {
                ClassroomEntry.enterRoomInActivity(ClientType.ClientTypeStudentNormal, ClassroomRoomInfo.getRoomId())
            }
        }
    }

    override fun init(application: Application) {
        // The listener is added only if the account service is found, so without it a logout never
        // triggers re-entry.
        ServiceManager.getService(IAccountService::class.java)
            ?.addLoginChangeListener { onLoginChanged(it) }
    }

    override fun enterLiveBroadcastRoom(context: Context, roomId: String, listener: RoomListener?) {
        ToastHelper.showToast(context, R.string.please_wait)
        // Opens the EnterRoom quality scene, which ClassroomListenerProxy ends with success on
        // join or fail on error.
        QualityStat.start(BusinessScene.MobileLive.EnterRoom, QualityEventBuilder().addExtra("room_id", roomId))
        LogHelper.d("log_tag_live_broadcast", "LiveBroadcastService.enterLiveBroadcastRoom -> Enter room:$roomId")
        // Stored before entry so that the proxy's failure report and the logout handler read this
        // room id.
        ClassroomRoomInfo.setRoomId(roomId)
        ClassroomRoomInfo.setOldClassroom(false)
        AuthorizationManager.inst().invalidToken()
        ClassroomEntry.enterRoom(
            context,
            roomId,
            ClientType.ClientTypeStudentNormal,
            TemplateIds.EP_STUDENT_LIVE.templateId,
            true,
            ClassroomListenerProxy(listener)
        )
    }

}
