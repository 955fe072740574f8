/*
 * Wraps a RoomService for a live classroom screen. Construction registers an enter-room listener
 * and immediately asks to enter the room; the listener callbacks republish the entry result, close
 * state and audit info as LiveData for the UI. Lifecycle start and stop events are passed on to
 * the room service. onCleared exits the room, detaches the audit listener and removes every
 * listener added through addRoomListener. Two one-way HTTP requests go through ApiServiceFactory:
 * a profile refresh after a kick-out, and a course rating-control query whose result lands in
 * ratingControlResponse.
 */
package com.bytedance.ep.m_classroom.scene.live

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Transformations
import androidx.lifecycle.MutableLiveData

import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseRatingControlResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.ProfileResponse
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.ep.rpc_idl.rpc.UserApiService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse as Response
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.room.AuditListener
import com.edu.classroom.room.RoomEventListener
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.CloseType
import com.edu.classroom.room.module.RoomCloseState

import edu.drariza.common.AuditInfo
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.RoomInfo

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlin.Result

class ClassroomLiveViewModel @Inject constructor(
    private val roomManager: RoomService
) : BaseViewModel(), LifecycleObserver {

    /**
     * Runs when the observed lifecycle reaches ON_STOP and tells the room service the screen went
     * to the background; onForeground is the ON_START counterpart.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect33, false, 9263).isSupported) {
            return
        }
        roomManager.onRoomStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect33, false, 9261).isSupported) {
            return
        }
        roomManager.onRoomStart()
    }

    /**
     * Most methods first ask PatchProxy whether the call is handled elsewhere and return early
     * when it is. This field is used by the PatchProxy checks in this class and in its anonymous
     * listeners and callbacks, but not by ProfileCallback, which has its own.
     */
    companion object {
        @JvmField
        var changeQuickRedirect33: ChangeQuickRedirect? = null
    }

    /**
     * The backing fields are written only with postValue, which lets callbacks write from any
     * thread and delivers on the main thread. If several posts come before delivery, only the last
     * one is delivered.
     */
    private val _roomStatus: MutableLiveData<RoomCloseState> = MutableLiveData()
    val roomStatus: LiveData<RoomCloseState> = _roomStatus
    private val _roomResult: MutableLiveData<Result<RoomInfo>> = MutableLiveData()
    val roomResult: LiveData<Result<RoomInfo>> = _roomResult
    private val _auditInfo: MutableLiveData<AuditInfo> = MutableLiveData()
    val auditInfo: LiveData<AuditInfo> = _auditInfo

    /**
     * A RoomInfo equal to the previous one is dropped, so observers fire only when the info
     * changes by equals.
     */
    val roomInfo: LiveData<RoomInfo> = Transformations.distinctUntilChanged(roomManager.roomInfoLiveData)

    /**
     * Stays null until requestRatingControl gets a response, and goes back to null when the body
     * or its data is missing. It is not LiveData, so readers get no notice when it changes.
     */
    var ratingControlResponse: CourseRatingControlResponse? = null

    /**
     * 申请进入教室
     */
    fun enterRoom() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect33, false, 9266).isSupported) {
            return
        }
        // The result of the subscription itself is ignored; roomResult is posted from the
        // enter-room listener registered in init instead.
        val single = roomManager.enterRoom().doOnSubscribe(::onEnterRoomSubscribe)
        RxUtils.subscribe(single, disposables, {})
    }

    private fun onEnterRoomSubscribe(@Suppress("UNUSED_PARAMETER") d: Disposable) {

    }

    /**
     * Must be declared above the init block. Property initializers and init run in source order,
     * and init calls addRoomListener, which appends to this list.
     */
    private val listeners = mutableListOf<RoomEventListener>()

    fun addRoomListener(listener: RoomEventListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect33, false, 9264).isSupported) {
            return
        }
        // Registered with the room service and also recorded locally, so onCleared can remove each
        // one. Adding the same listener twice stores it twice.
        roomManager.addEnterRoomListener(listener)
        listeners.add(listener)
    }

    init {
        addRoomListener(object : RoomEventListener {
            override fun onEnterRoom(info: Any) {
                // The entry outcome arrives as Any and is cast, unchecked, to Result<RoomInfo>,
                // the type roomResult publishes.
                @Suppress("UNCHECKED_CAST") val result = info as Result<RoomInfo>
                if (PatchProxy.proxy(arrayOf<Any>(result), this, changeQuickRedirect33, false, 9257).isSupported) {
                    return
                }
                _roomResult.postValue(result)
                // Audit info is subscribed to only after a successful entry, so a failed entry
                // never starts posting auditInfo.
                if (result.isSuccess) {
                    roomManager.addRoomStateListener(auditListener)
                }
            }

            override fun onExitRoom(info: Any) {

            }

            override fun onRoomStatusChanged(status: RoomCloseState) {
                if (PatchProxy.proxy(arrayOf(status), this, changeQuickRedirect33, false, 9258).isSupported) {
                    return
                }
                _roomStatus.postValue(status)
            }
        })

        // Entry is requested as soon as the view model is built, after the listener above is in
        // place, so the outcome has a listener when it arrives.
        enterRoom()
    }

    /**
     * Republishes audit info to auditInfo; FSM audit data is received but not passed on.
     */
    private val auditListener = object : AuditListener {
        override fun onAuditInfo(audit: AuditInfo) {
            if (PatchProxy.proxy(arrayOf(audit), this, changeQuickRedirect33, false, 9253).isSupported) {
                return
            }
            _auditInfo.postValue(audit)
        }

        override fun onFsmAuditInfo(data: FsmAuditInfoData) {
            if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect33, false, 9252).isSupported) {
                return
            }
        }
    }

    /**
     * Skips the request when the user id is empty. An id that is not numeric becomes null through
     * toLongOrNull and is still sent. ProfileCallback ignores the response and only reports
     * failures.
     */
    private fun requestProfile() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect33, false, 9259).isSupported) {
            return
        }
        val userId = ClassroomConfig2.instance.accountInfo.userId()
        if (userId.isEmpty()) {
            return
        }
        ApiServiceFactory.createService(UserApiService::class.java).profile(
            userId.toLongOrNull(),
            null
        ).enqueue(ProfileCallback())
    }

    override fun onCleared() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect33, false, 9260).isSupported) {
            return
        }
        try {
            // After a kick-out the exit call is built but never executed, and the profile is
            // refreshed instead; otherwise the exit is started before clearing.
            if (isKickedOut(roomStatus.value)) {
                requestProfile()
                roomManager.exitRoom()
            } else {
                roomManager.exitRoom().subscribe({}, {})
            }
            roomManager.removeRoomStateListener(auditListener)

            // Unregisters every listener collected by addRoomListener, including the one added in
            // init.
            for (e in listeners) {
                roomManager.removeEnterRoomListener(e)
            }
        } catch (t: Throwable) {
            // Any failure during teardown is reported and swallowed, so super.onCleared always
            // runs.
            EnsureManager.ensureNotReachHere(t)
        }


        super.onCleared()
    }

    /**
     * A nested, non-inner class, so it holds no reference to the view model; a late profile
     * response therefore cannot reach cleared state.
     */
    class ProfileCallback : Callback<ApiResponse<ProfileResponse>> {
        override fun onFailure(call: Call<ApiResponse<ProfileResponse>>?, t: Throwable?) {
            if (PatchProxy.proxy(arrayOf(call, t), this, changeQuickRedirect, false, 9256).isSupported) {
                return
            }
            EnsureManager.ensureNotReachHere(t)
        }

        override fun onResponse(call: Call<ApiResponse<ProfileResponse>>?, response: Response<ApiResponse<ProfileResponse>>?) {
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Example: a Close state with closeType KickOut gives true, while a Close with another type,
     * any other state, or null gives false. It reads the last value delivered to roomStatus, which
     * can lag behind a status still pending in postValue.
     */
    private fun isKickedOut(status: RoomCloseState?): Boolean {
        val result = PatchProxy.proxy(arrayOf(status), this, changeQuickRedirect33, false, 9265)
        if (result.isSupported) return result.result as Boolean
        return status is RoomCloseState.Close && status.closeType == CloseType.KickOut
    }

    /**
     * Sends the query and does not wait for it. Ids that are not numeric, such as "abc", go out as
     * null. The anonymous callback holds this view model, so a response that arrives after
     * clearing still writes ratingControlResponse.
     */
    fun requestRatingControl(courseId: String, lessonId: String) {
        if (PatchProxy.proxy(arrayOf(courseId, lessonId), this, changeQuickRedirect33, false, 9262).isSupported) {
            return
        }
        ApiServiceFactory.createService(CourseService::class.java).courseRatingControl(
            courseId.toLongOrNull(),
            lessonId.toLongOrNull()
        ).enqueue(object :
            Callback<ApiResponse<CourseRatingControlResponse>> {
            override fun onResponse(
                call: Call<ApiResponse<CourseRatingControlResponse>>?,
                response: Response<ApiResponse<CourseRatingControlResponse>>?
            ) {
                if (PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect33, false, 9254).isSupported) {
                    return
                }
                ratingControlResponse = response?.body()?.data
            }

            override fun onFailure(call: Call<ApiResponse<CourseRatingControlResponse>>?, error: Throwable?) {
                if (PatchProxy.proxy(arrayOf(call, error), this, changeQuickRedirect33, false, 9255).isSupported) {
                    return
                }
                EnsureManager.ensureNotReachHere(error)
            }
        })
    }
}
