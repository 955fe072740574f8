/*
 * Runs a classroom's compete-for-mic flow. On-mic events go to a CompeteMicManager (`linkState`),
 * which passes them to the registered views and to an internal hand-raise state. The user's
 * hand-raise actions become equipment link requests through `micOperator`. Hand-raise visibility,
 * enablement and raised state are exposed as LiveData for the UI, while link results go back to
 * `micListener`. In playback scenes a player listener is attached on room entry and detached on
 * exit, tracking whether playback runs and pausing, resuming or dismissing the linking view to
 * match.
 */
package com.bytedance.ep.m_classroom.compete_mic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.base.di.ClassroomUiScope
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.compete_mic.events.CompeteMicEvents
import com.bytedance.ep.m_classroom.compete_mic.events.CompeteMicManager
import com.bytedance.ep.m_classroom.compete_mic.view.CompeteMicResultView
import com.bytedance.ep.m_classroom.compete_mic.view.LinkingMicView
import com.bytedance.ep.utils.LogHelper
import com.edu.classroom.EquipLinkController
import com.edu.classroom.LinkType
import com.edu.classroom.OnMicController
import com.edu.classroom.RoomVolumeController
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.core.Scene
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.rtc.api.RtcState
import com.edu.classroom.user.api.StudentListController
import edu.drariza.room.GetUserInfoResponse
import edu.drariza.stage.DeviceInfo
import edu.drariza.stage.EquipInfo
import edu.drariza.stage.EquipState
import edu.drariza.stage.OnMicUser
import io.reactivex.Completable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import javax.inject.Inject
import javax.inject.Named

@ClassroomUiScope
class CompeteMicController @Inject constructor(
    @Named val scene: Scene,
    private val micFsmManager: OnMicController,
    private val roomManager: RoomService,
    private val micOperator: EquipLinkController,
    val playerHandler: PlaybackCallback,
    val userInfoManager: StudentListController,
    val apertureProvider: RtcStateProvider,
    val previewController: RoomVolumeController,
    ) : BaseViewModel(), CoroutineScope {

    /**
     * Delegates to the MainScope below, so coroutines launched on this controller use that scope's
     * context; the getter reads `scope` on each access rather than at construction.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope: CoroutineScope = MainScope()
    /**
     * The setter swaps the registration in `linkState.listeners`: the previous view is removed
     * before the new one is added, and assigning null only unregisters.
     */
    var micListener: CompeteMicResultView? = null
        set(value) {
            field?.let { linkState.listeners.remove(it) }
            value?.let { linkState.listeners.add(it) }
            field = value
        }

    /**
     * Shares the listener list with `micListener` and uses the same remove-then-add swap.
     */
    var competeMicView: LinkingMicView? = null
        set(value) {
            field?.let { linkState.listeners.remove(it) }
            value?.let { linkState.listeners.add(it) }
            field = value
        }
    /**
     * Set true only by `onPlayerResume` and cleared on start or pause; read through
     * `isLiveOrPlaying`.
     */
    private var playing = false
    val linkState = CompeteMicManager()
    /**
     * Keyed by user id. An entry is stored before its request finishes, so repeat calls reuse one
     * LiveData and send no second request; entries are dropped only in `onCleared`.
     */
    private val avatarUrlCache = hashMapOf<String, LiveData<Pair<String, String>>>()

    private val playStatusListener = object : PlayerListenerStub() {

        // Only a successful seek dismisses the compete view; a failed seek leaves it as it is.
        override fun onSeekComplete(isSuccess: Boolean, seekPosition: Long) {
            LogHelper.d(TAG, "playStatusListener onSeek isSuccess => $isSuccess")
            if (isSuccess) {
                competeMicView?.dismissCompeteMic()
            }
        }

        override fun onPlayerStart() {
            LogHelper.d(TAG, "playStatusListener onComplete")
            playing = false
            competeMicView?.dismissCompeteMic()
        }

        // Resume and pause are mirrored onto the linking view, and `playing` follows them.
        override fun onPlayerResume() {
            LogHelper.d(TAG, "playStatusListener onPlay")
            playing = true
            competeMicView?.linkView?.resume()
        }

        override fun onPlayerPause() {
            LogHelper.d(TAG, "playStatusListener onPause")
            playing = false
            competeMicView?.linkView?.pause()
        }
    }

    val linkType
        get() = linkState.linkType

    private val handsUpVisible = MutableLiveData<Boolean>()
    private val handsUpEnabled = MutableLiveData<Boolean>()
    private val handsUpRaised = MutableLiveData<Boolean>()
    private var handsUpListener: HandsUpListener? = null
    /**
     * Set by the UI through `updateHandsUpSelected`; it gates the reset in `removeCompeteMicUser`.
     */
    private var handsUpSelected = false

    /**
     * Compares the on-mic user with the logged-in account's id.
     */
    private fun isSelf(user: OnMicUser) = user.user_id == ClassroomConfig2.instance.accountInfo.userId()

    /**
     * Added to `linkState.listeners` in init, so it receives the same events as the views.
     * `postValue` lets these run off the main thread.
     */
    private val handsUpState = object : CompeteMicEvents {
        // A new round starts with the hand lowered: raised is cleared before the button is shown.
        override fun showCompeteMic(linkType: LinkType) {
            handsUpRaised.postValue(false)
            handsUpVisible.postValue(true)
        }

        override fun dismissCompeteMic() {
            handsUpVisible.postValue(false)
        }

        override fun addCompeteMicUserConnecting(type: LinkType, user: OnMicUser) {
            if (isSelf(user)) handsUpRaised.postValue(true)
        }

        override fun addCompeteMicUserConnected(type: LinkType, user: OnMicUser) {
            if (isSelf(user)) handsUpRaised.postValue(true)
        }

        // Resets the listener only when the removed user is this account and hand-raise is
        // currently selected.
        override fun removeCompeteMicUser(type: LinkType, user: OnMicUser) {
            if (isSelf(user) && handsUpSelected) handsUpListener?.onReset()
        }
    }

    /**
     * A missing room info value gives an empty room id, which the blank checks in both link
     * methods turn into a no-op.
     */
    private val handsUpCallback = object : CompeteMicCallback {
        override fun onHandsUp() {
            // Raising the hand always passes `acquired = true`, so an audio-video link reports the
            // first equipment state as normal.
            startLinkPlayback(linkType, roomManager.roomInfoLiveData.value?.room_id ?: "", true)
        }

        override fun onCancelHandsUp() {
            startPlaybackWithListener(roomManager.roomInfoLiveData.value?.room_id ?: "")
        }
    }

    fun handsUpVisibleData(): LiveData<Boolean> = handsUpVisible

    fun handsUpEnabledData(): LiveData<Boolean> = handsUpEnabled

    fun handsUpRaisedData(): LiveData<Boolean> = handsUpRaised

    fun setHandsUpListener(listener: HandsUpListener?) {
        handsUpListener = listener
    }

    /**
     * Always returns the same non-null callback, despite the nullable return type.
     */
    fun competeMicCallback(): CompeteMicCallback? = handsUpCallback

    fun updateHandsUpSelected(selected: Boolean) {
        handsUpSelected = selected
    }

    /**
     * Mutes local audio, then registers `linkState` as the on-mic listener and adds `handsUpState`
     * before calling `release`.
     */
    init {
        apertureProvider.setLocalAudioEnabled(false)
        micFsmManager.setOnMicListener(linkState)
        linkState.listeners.add(handsUpState)
        micFsmManager.release()
        // In playback, the player listener follows the room's lifecycle
        if (scene == Scene.Playback) {
            roomManager.addRoomLifecycleListener(object : RoomLifecycleCallbacks {
                override fun onRoomEntered(result: RoomInfoProvider): Completable {
                    playerHandler.onStart(playStatusListener)
                    return Completable.complete()
                }

                override fun onRoomExit(): Completable {
                    playerHandler.onStop(playStatusListener)
                    return Completable.complete()
                }
            })
        }
    }


    /**
     * Resets the equipment link and drops all cached avatar LiveData.
     */
    override fun onCleared() {
        super.onCleared()
        micOperator.reset()
        avatarUrlCache.clear()
    }

    /**
     * True in a live scene whatever the player state; in other scenes it depends on `playing`.
     */
    val isLiveOrPlaying: Boolean
        get() = playing || scene == Scene.Live

    /**
     * Reads the current user id from `linkState`'s LiveData and returns an empty string while it
     * is unset.
     */
    fun getCurrentUserId(): String = linkState.liveData().value ?: ""

    /**
     * Links with no callback, so `handsUpEnabled` is not updated and `micListener` is not told the
     * result.
     */
    fun startPlayback(roomId: String) {
        if (roomId.isNotBlank() && getCurrentUserId().isNotBlank()) {
            micOperator.linkEquipment(roomId, getCurrentUserId(), null)
        }
    }

    /**
     * Example: the first call for "u1" stores and returns a LiveData holding null and starts a
     * lookup. A second call returns that same object. Its value becomes ("u1", url) once the
     * response holds a non-empty avatar.
     */
    fun getUserAvatarLiveData(userId: String): LiveData<Pair<String, String>> {
        var liveInfo = avatarUrlCache[userId]
        if (liveInfo == null) {
            val avatarLiveData = MutableLiveData<Pair<String, String>>(null)
            avatarUrlCache[userId] = avatarLiveData
            // The subscription is handed `disposables` together with an empty callback; results
            // are handled in `doOnSuccess` and `doOnError`.
            RxUtils.subscribe(userInfoManager.getUserInfoList2(listOf<String>(userId))
                    .doOnSuccess { cacheAvatarUrl(userId, avatarLiveData, it) }
                    .doOnError { logAvatarError(it) }, disposables, {})
            liveInfo = avatarLiveData
        }
        return liveInfo
    }

    private fun cacheAvatarUrl(userId: String, liveData: MutableLiveData<Pair<String, String>>, response: GetUserInfoResponse?) {
        // A missing response, user entry or avatar, or an empty avatar, posts nothing, so the
        // LiveData keeps its null value.
        response?.user_info?.get(userId)?.user_avatar?.takeIf { it.isNotEmpty() }?.let { liveData.postValue((userId to it)) }
    }

    private fun logAvatarError(it: Throwable) {
        LogHelper.d(TAG, "asyncGetUserAvatarUrl on error: $it")
    }

    /**
     * Used to cancel a hand-raise. Any result, success or failure, re-enables the hand-raise
     * button and is reported with a third argument of false.
     */
    fun startPlaybackWithListener(roomId: String) {
        if (roomId.isNotBlank() && getCurrentUserId().isNotBlank()) {
            micOperator.linkEquipment(roomId, getCurrentUserId(), object : EquipLinkController.EquipLinkCallback {
                override fun onResult(succ: Boolean, info: String) {
                    handsUpEnabled.postValue(true)
                    micListener?.onResult(succ, info, false)
                }
            })
        }
    }

    fun startLinkPlayback(type: LinkType, roomId: String, acquired: Boolean) {
        // Device info is filled from four RtcState readings taken at the moment of the call.
        val deviceInfo = DeviceInfo.Builder()
                .network_delay(RtcState.getMode())
                .cpu_total_usage(RtcState.getRatioBalance())
                .tx_packet_loss_rate(RtcState.getGain())
                .rx_packet_loss_rate(RtcState.getRate())
                .build()
        // Equipment states by link type: pure audio gives (Unknown, Normal); audio-video gives
        // (Normal, Normal) when `acquired` is true and (NoPermission, Normal) when it is false;
        // any other type gives (Unknown, Unknown).
        val equipInfo = when (type) {
            LinkType.PURE_AUDIO -> EquipInfo(
                EquipState.EquipStateUnknown,
                EquipState.EquipStateNormal,
                deviceInfo
            )
            LinkType.AUDIO_VIDEO -> {
                if (acquired) {
                    EquipInfo(EquipState.EquipStateNormal, EquipState.EquipStateNormal, deviceInfo)
                } else {
                    EquipInfo(
                        EquipState.EquipStateNoPermission,
                        EquipState.EquipStateNormal,
                        deviceInfo
                    )
                }
            }
            else -> EquipInfo(EquipState.EquipStateUnknown, EquipState.EquipStateUnknown, deviceInfo)
        }
        // `equipInfo` is built even when the room or user id is blank, but no link request is made
        // in that case.
        if (roomId.isNotBlank() && getCurrentUserId().isNotBlank()) {
            // Either result re-enables the hand-raise button before it is passed to `micListener`.
            micOperator.linkEquipmentWithInfo(roomId, getCurrentUserId(), equipInfo, object : EquipLinkController.EquipLinkCallback {
                override fun onResult(succ: Boolean, info: String) {
                    handsUpEnabled.postValue(true)
                    micListener?.onResult(succ, info)
                }
            })
        }
    }

    companion object {
        private const val TAG = "CompeteMic"
    }
}
