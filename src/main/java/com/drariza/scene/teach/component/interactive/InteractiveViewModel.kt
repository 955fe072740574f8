/*
 * Connects the teacher's interactive panel to ChatManager: banStatus turns the manager's
 * getUnreadCount stream into LiveData, and muteRoom and unmuteRoom publish a Boolean outcome that
 * the fragment observes. Each request subscription goes into disposables, and shareRoom passes the
 * current room info to the callback in RoomConfig.
 */
package com.drariza.scene.teach.component.interactive

import androidx.lifecycle.MutableLiveData
import com.drariza.scene.base.extension.asLiveData
import com.drariza.scene.base.viewmodel.SceneComponentViewModel
import com.drariza.scene.teach.config.RoomConfig
import com.drariza.scene.teach.log.TeachLog
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.im.api.ChatManager
import edu.drariza.common.ErrNo
import io.reactivex.functions.Consumer

/**
 * desc:
 * - 老师互动
 */
class InteractiveViewModel(
    dependencyProvider: ClassroomConfig,
    config: ClassroomConfigBundle
) : SceneComponentViewModel(dependencyProvider, config) {
    /**
     * Construction throws a NullPointerException if the services map has no ChatManager entry.
     */
    private val imApi = (dependencyProvider.component.getServices()[ChatManager::class.java] as? ChatManager)!!

    val banStatus = imApi.getUnreadCount().asLiveData()


    private val muteResultMutable = MutableLiveData<Boolean>()
    val muteResult = muteResultMutable.asLiveData()


    private val unmuteResultMutable = MutableLiveData<Boolean>()
    val unmuteResult = unmuteResultMutable.asLiveData()

    fun muteRoom() {
        disposables.add(imApi.banRoom().subscribe(Consumer {
            // True only when err_no equals ErrNo.SUCCESS, so a rejected response and a thrown
            // error both reach the fragment as false.
            muteResultMutable.setValue(it.err_no == ErrNo.SUCCESS)
            TeachLog.i("muteRoom , muteRoomResult= ${muteResultMutable.value}")
        }, Consumer {
            muteResultMutable.setValue(false)    //此处为false视为是请求出错，点击全体禁言失败
            TeachLog.e("muteRoom error = $it")
        }))
    }

    fun unmuteRoom() {
        disposables.add(imApi.liftRoomBan().subscribe(Consumer {
            // Mirrors muteRoom: success depends only on err_no, and the observer either switches
            // the icon to unmuted or shows the unmute failure toast.
            unmuteResultMutable.setValue(it.err_no == ErrNo.SUCCESS)
            TeachLog.i("unMuteRoom unMuteRoomResult = ${unmuteResultMutable.value}")
        }, Consumer {
            unmuteResultMutable.setValue(false)    //此处为false视为是请求出错，点击取消全体禁言失败
            TeachLog.e("muteRoom error = $it")
        }))
    }

    fun shareRoom() {
        // Does nothing when room info has not been loaded yet.
        val roomInfo = roomManager.roomInfoLiveData.value ?: return
        TeachLog.i("shareRoom RoomInfo = $roomInfo")
        RoomConfig.getRoomCallback()?.onRoomLeft(roomInfo)
    }
}
