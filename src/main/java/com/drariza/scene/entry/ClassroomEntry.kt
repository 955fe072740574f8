/*
 * Entry points for the classroom scene. init hands the caller's config block to
 * TeachSceneInitializer. enterRoom records an enter-room monitoring event, reads the current user
 * id from ClassroomConfig2 and launches ClassroomActivity with EnterRoomData for a live scene. The
 * caller's listener is wrapped, so the activity always gets a non-null RoomListener, and each
 * callback is passed on only when a listener was given. enterRoomInActivity acts on an activity
 * that is already running instead of launching a new one.
 */
package com.drariza.scene.entry

import android.app.Application
import android.content.Context
import com.drariza.scene.teach.ClassroomActivity
import com.drariza.scene.teach.RoomCloseInfo
import com.drariza.scene.teach.TeachSceneInitializer
import com.drariza.scene.teach.config.EnterRoomData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import edu.drariza.common.AuditInfo
import edu.drariza.common.ClientType
import edu.drariza.common.KickOutType
import edu.drariza.common.RoomInfo

object ClassroomEntry {
    fun init(application: Application, block: (ClassroomConfig2.Builder.() -> Unit)) {
        TeachSceneInitializer.init(application, block)
    }

    fun enterRoomInActivity(
        clientType: ClientType,
        roomId: String
    ) {
        // If activityRef or the activity it refers to is null, the call does nothing.
        ClassroomActivity.activityRef?.get()?.requestExitRoom(clientType, roomId)
    }

    /**
     * 进房接口调用
     *
     * @param context       启动[ClassroomActivity]的Context
     * @param roomId        要进入的房间id
     * @param clientType    客户端类型
     * @param source        进房来源，传入[EnterRoomData]
     * @param reEnterFirst  是否直接重进
     * @param roomListener    进房成功失败监听回调
     */
    fun enterRoom(
        context: Context,
        roomId: String,
        clientType: ClientType,
        source: Int?,
        reEnterFirst: Boolean,
        roomListener: RoomListener?
    ) {
        EnterRoomLogger.logEnterRoom()
        // userId is a function, so the id is read at the moment of entry rather than when the
        // config was built.
        val userId = ClassroomConfig2.instance.accountInfo.userId.invoke()
        // source is passed as customTemplateId, and a null source stays null.
        ClassroomActivity.launch(
            context,
            EnterRoomData(
                roomId,
                userId,
                Scene.Live,
                clientType = clientType,
                customTemplateId = source,
                reEnterFirst = reEnterFirst
            ),
            NullSafeRoomListener(roomListener)
        )
    }

    /**
     * Each of the seven overrides uses a safe call, so a null listener turns every room event into
     * a no-op.
     */
    private class NullSafeRoomListener(private val roomListener: RoomListener?) : RoomListener {
        override fun onRoomLeft(room: RoomInfo) {
            roomListener?.onRoomLeft(room)
        }

        override fun onRoomClosed(room: RoomCloseInfo) {
            roomListener?.onRoomClosed(room)
        }

        override fun onRoomJoined(room: RoomInfo) {
            roomListener?.onRoomJoined(room)
        }

        override fun onError(code: Int, msg: String) {
            roomListener?.onError(code, msg)
        }

        override fun onAuditInfo(room: RoomInfo, audit: AuditInfo) {
            roomListener?.onAuditInfo(room, audit)
        }

        override fun onKickedOut(room: RoomInfo, kickOutType: KickOutType) {
            roomListener?.onKickedOut(room, kickOutType)
        }

        override fun onRoomStateChanged(roomInfo: RoomInfo, isRestricted: Boolean) {
            roomListener?.onRoomStateChanged(roomInfo, isRestricted)
        }
    }
}
