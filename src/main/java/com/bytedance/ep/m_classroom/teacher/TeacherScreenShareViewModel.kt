/*
 * Supplies the teacher screen-share UI with room and media state. Teacher id and name are mapped
 * from room info, and the local media controller's LiveData are re-exposed as they are. The
 * screen-share stream id is built by appending the share-screen RTC rule's suffix to the teacher
 * id, recomputed whenever either input changes. A room listener registered at construction pushes
 * close states into roomStatus and is detached in onCleared. The subscribe methods hand UserStream
 * requests to the injected RtcStreamController.
 */
package com.bytedance.ep.m_classroom.teacher

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.bytedance.ep.m_classroom.base.di.ClassroomUiScope
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.edu.classroom.LocalMediaController
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.room.RoomEventListener
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.RoomCloseState
import com.edu.classroom.rtc.api.LogExtras
import com.edu.classroom.rtc.api.UserStream
import edu.drariza.common.RoomInfo
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@ClassroomUiScope
class TeacherScreenShareViewModel @Inject constructor(
        private val roomManager: RoomService,
        teacherFsmManager: LocalMediaController,
        val apertureProvider: RtcStateProvider
) : BaseViewModel(), CoroutineScope {
    /**
     * coroutineContext delegates to this MainScope, so coroutines launched on the ViewModel run on
     * the main dispatcher.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Field-injected after construction; any subscribe call made before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var validStreamManager: RtcStreamController

    val teacherId: LiveData<String?> =
            roomManager.roomInfoLiveData.map { it.extractTeacherId() }
    val teacherName: LiveData<String?> =
            roomManager.roomInfoLiveData.map { it.extractTeacherName() }

    val roomStatus = MutableLiveData<RoomCloseState>()
    val settingStatus = teacherFsmManager.settingStatus
    val stateFlag = teacherFsmManager.localAudioEnabled
    val teacherState = teacherFsmManager.teacherState
    val screenShareState = teacherFsmManager.screenShareState
    val localMediaState = teacherFsmManager.localMediaState
    val screenShareId = teacherFsmManager.teacherUid
    /**
     * Picks the share-screen entry from the equipment-to-rule map, or null if that entry is
     * absent.
     */
    private val rtcConfRule = apertureProvider.getRtcConfRules().map { it.findShareScreenRule() }
    /**
     * Lazy because it uses streamIdForRule and streamIdForTeacher, which are declared further
     * down; initializers run in order, so building this eagerly would read them before they are
     * set. Each source recomputes the id using the latest value of the other. For example, teacher
     * id "t1" with suffix "_s" gives "t1_s".
     */
    private val screenShareIdLazy = lazy {
        MediatorLiveData<String?>().apply {
            addSource(rtcConfRule.map(streamIdForRule)) { forwardRule(it) }
            addSource(teacherId.map(streamIdForTeacher)) { forwardTeacher(it) }
        }
    }

    val screenShareIdSource: LiveData<String?> get() = screenShareIdLazy.value

    private var roomListener: RoomListener? = null

    /**
     * Runs after the property initializers above, so roomStatus exists before the listener can
     * write to it.
     */
    init {
        registerRoomListener()
        teacherFsmManager.refresh()
    }

    /**
     * Does nothing while no stream id is available.
     */
    fun markScreenShare() {
        screenShareIdSource.value?.let {
            LogExtras.userExtras.users[it] = "screen_share"
        }
    }

    /**
     * Pulls video only, with audio set to false.
     */
    fun subscribeScreenShare(screenShareId: String) {
        validStreamManager.updateStreamById(UserStream(screenShareId, false, true), ClassroomConfig2.instance.appId) // only need update video stream
    }

    fun subscribeTeacher(teacherId: String) {
        validStreamManager.updateTeacherStream(UserStream(teacherId, true, true))
    }

    /**
     * 有推流的时候需要视频pull出来
     */
    fun subscribeMedia(mediaId: String, pullAudio: Boolean = true, pullVideo: Boolean = true) {
        validStreamManager.updateStreamById(UserStream(mediaId, pullAudio, pullVideo), ClassroomConfig2.instance.appId)
    }

    /**
     * The return inside the elvis exits the whole function, so a missing rule or suffix yields
     * null even when streamId is set. A null streamId also yields null.
     */
    private fun buildStreamId(rule: RtcConfRule?, streamId: String?): String? {
        return streamId?.let { id -> id + (rule?.stream_name_suffix ?: return null) }
    }

    private val streamIdForRule = { rule: RtcConfRule? ->
        buildStreamId(rule, teacherId.value)
    }

    private val streamIdForTeacher = { teacherId: String? ->
        buildStreamId(rtcConfRule.value, teacherId)
    }

    /**
     * The mediator holds whichever source emitted last; both computed ids come from the same
     * buildStreamId.
     */
    private fun MediatorLiveData<String?>.forwardRule(streamIdRule: String?) {
        value = streamIdRule
    }

    private fun MediatorLiveData<String?>.forwardTeacher(streamIdTeacher: String?) {
        value = streamIdTeacher
    }

    private fun Map<RtcEquipment, RtcConfRule>.findShareScreenRule(): RtcConfRule? {
        return this[RtcEquipment.RtcEquipmentShareScreen]
    }

    /**
     * viewModel is nullable so detach can drop the reference; after that, status callbacks do
     * nothing.
     */
    private class RoomListener(private var viewModel: TeacherScreenShareViewModel?) : RoomEventListener {
        fun detach() {
            viewModel = null
        }

        override fun onEnterRoom(info: Any) {}
        override fun onExitRoom(info: Any) {}

        override fun onRoomStatusChanged(status: RoomCloseState) {
            // Uses setValue, so the callback must arrive on the main thread.
            viewModel?.roomStatus?.value = status
        }
    }

    private fun registerRoomListener() {
        val listener = RoomListener(this)
        roomListener = listener
        roomManager.addEnterRoomListener(listener)
    }

    override fun onCleared() {
        super.onCleared()
        roomListener?.detach()
    }

    private fun RoomInfo.extractTeacherId(): String? {
        return teacher_id
    }

    private fun RoomInfo.extractTeacherName(): String? {
        return teacher_name
    }
}
