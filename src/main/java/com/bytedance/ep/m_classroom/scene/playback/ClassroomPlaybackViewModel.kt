/*
 * Runs a classroom playback screen. On construction it registers an enter-room listener on the
 * room service and then enters the room, so the listener is in place before any result arrives.
 * Results reach observers through LiveData: loadStatus moves to LOADING on subscribe, then to
 * SUCCESS with roomInfo set, or to ERROR. Lifecycle start and stop events are passed on to the
 * room service only while this object is registered as a lifecycle observer. Clearing the view
 * model tears down the player, the room and the cached token trial.
 */
package com.bytedance.ep.m_classroom.scene.playback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.network.LoadStatus
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomEventListener
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.RoomCloseState

import edu.drariza.common.RoomInfo

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlin.Result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class ClassroomPlaybackViewModel @Inject constructor(
    private val roomManager: RoomService,
    private val player: SyncVideoManager
) : BaseViewModel(), LifecycleObserver, CoroutineScope by MainScope() {

    private val mutableLoadStatus = MutableLiveData<LoadStatus>()
    val loadStatus: LiveData<LoadStatus> = mutableLoadStatus

    private val mutableRoomInfo = MutableLiveData<RoomInfo>()
    val roomInfo: LiveData<RoomInfo> = mutableRoomInfo

    init {
        observeRoomEvents()
        // An exception thrown while setting up the enter call is reported through EnsureManager
        // rather than failing construction.
        kotlin.runCatching {
            enterRoom()
        }.onFailure {
            EnsureManager.ensureNotReachHere(it)
        }
    }

    private fun observeRoomEvents() {
        roomManager.addEnterRoomListener(object : RoomEventListener {
            override fun onEnterRoom(info: Any) {
                // The listener receives info as Any and treats it as a Result wrapping RoomInfo;
                // the generic type is not checked at runtime.
                @Suppress("UNCHECKED_CAST") val roomInfo = info as Result<RoomInfo>
                roomInfo.onSuccess {
                    // The room info is set before SUCCESS, so an observer reacting to SUCCESS can
                    // already read it.
                    mutableRoomInfo.value = it
                    mutableLoadStatus.value = LoadStatus.SUCCESS
                }.onFailure {
                    mutableLoadStatus.value = LoadStatus.ERROR
                }
            }

            // Status changes and exit events are ignored by this listener.
            override fun onRoomStatusChanged(status: RoomCloseState) {

            }

            override fun onExitRoom(info: Any) {

            }
        })
    }

    /**
     * These handlers fire only after the view model has been added to a lifecycle as an observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomManager.onRoomStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomManager.onRoomStart()
    }

    /**
     * Player, modules (the room exited) and cached token trial are released in one try; a failure skips the
     * remaining steps but super.onCleared still runs to dispose subscriptions.
     */
    override fun onCleared() {
        try {
            player.releasePlayer()
            // Empty callbacks start the exit and discard both its result and any error.
            roomManager.exitRoom().subscribe({}, {})
            TokenTrialCache.setTokenTrialResponse(null)
        } catch (throwable: Throwable) {
            EnsureManager.ensureNotReachHere(throwable)
        }
        super.onCleared()
    }

    fun enterRoom() {
        // LOADING is published in doOnSubscribe, and subscribing on the main thread makes that
        // LiveData value assignment run on the main thread.
        val single = roomManager.enterRoom().doOnSubscribe { mutableLoadStatus.value = LoadStatus.LOADING }
            .subscribeOn(AndroidSchedulers.mainThread())
        // Playback starts only after a successful enter. The error callback does nothing here, so
        // ERROR is reported only through the listener.
        RxUtils.subscribe(single, disposables, {
            player.startPlayback()
        }, {})
    }

    /**
     * Adds another listener to the same room service, alongside the one registered in init.
     */
    fun addRoomListener(listener: RoomEventListener) {
        roomManager.addEnterRoomListener(listener)
    }
}
