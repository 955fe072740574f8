/*
 * Exposes the room name and the online user count for the live mask. roomName follows the room
 * service's room info LiveData. fetchUserList requests one small page of students and posts the
 * response's online count into onlineUserCount.
 */
package com.bytedance.ep.m_classroom.mask.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.room.RoomService
import com.edu.classroom.user.api.StudentListController
import edu.drariza.student.list.GetUserListResponse
import javax.inject.Inject

class LiveMaskViewModel @Inject constructor(
    private val roomManager: RoomService,
    private val userInfoManager: StudentListController
) : BaseViewModel() {

    /**
     * Transformations.map recomputes on each room info update, and only while roomName is
     * observed.
     */
    val roomName: LiveData<String> = Transformations.map(roomManager.roomInfoLiveData) {
        it.room_name
    }
    val onlineUserCount = MutableLiveData<Int>()

    fun fetchUserList() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 8419).isSupported) {
            return
        }
        // limit = 2 keeps the page small, since only online_user_cnt is read. The subscription
        // goes into disposables, and the final callback does nothing.
        RxUtils.subscribe(userInfoManager.getStudentList(
            offset = 0,
            limit = 2
        ).doOnSuccess {
            updateOnlineUserCount(it)
        }.doOnError {
            handleError(it)
        }, disposables, {})
    }

    private fun updateOnlineUserCount(it: GetUserListResponse) {
        if (PatchProxy.proxy(arrayOf<Any?>(this, it), null, changeQuickRedirect, true, 8417).isSupported) {
            return
        }
        // postValue allows the call off the main thread. If several posts land before dispatch,
        // observers see only the latest value.
        onlineUserCount.postValue(it.online_user_cnt)
    }

    private fun handleError(it: Throwable?) {
        // Errors are ignored.
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
