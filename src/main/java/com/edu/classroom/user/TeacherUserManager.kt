/*
 * Teacher-side user manager that takes the teacher's equipment state from the "equipment" field
 * subscription. On each update it applies the teacher microphone and camera states through the
 * base version checks and pins the RTC room to this classroom's roomId once. It then reports the
 * pushed states and posts the shared userState if anything changed.
 */
package com.edu.classroom.user

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.user.api.EquipmentLogger
import com.edu.classroom.user.api.EquipmentReporter
import com.edu.classroom.user.api.UserStateStore2
import com.edu.classroom.user.repo.UserRepository
import edu.drariza.common.EquipmentFsmField
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class TeacherUserManager @Inject constructor(
    private val fsmManager: MultiFieldSubscriber,
    @Named("roomId") roomId: String,
    messageDispatcher: MessageDispatcher,
    userRepository: UserRepository
) : AbstractUserManager(roomId, messageDispatcher, userRepository) {
    /**
     * Name under which this manager subscribes to the equipment field.
     */
    private val managerName = "TeacherPushManager"

    init {
        fsmManager.subscribeSingle(managerName, "equipment") { data: CommonFieldData<EquipmentFsmField>? ->
            try {
                data?.also { fsm ->
                    val teacherCameraState = fsm.data.teacher_camera_state
                    val teacherMicrophoneState = fsm.data.teacher_microphone_state
                    var needUpdate = false
                    if (teacherMicrophoneState != null) {
                        needUpdate = applyMicrophoneState(teacherMicrophoneState)
                    }
                    if (teacherCameraState != null) {
                        needUpdate = needUpdate.or(applyCameraState(teacherCameraState))
                    }
                    // Int.MAX_VALUE marks the room id as already set, so only the first update
                    // sets it and forces a post. As no version can exceed it, applyRtcRoomPush
                    // rejects every later push.
                    if (rtcRoomVersion != Int.MAX_VALUE) {
                        userState.roomId = roomId
                        rtcRoomVersion = Int.MAX_VALUE
                        needUpdate = true
                    }
                    EquipmentLogger.info("teacher needupdate : ${needUpdate}")
                    // Reported on every update, including when no state was newer.
                    EquipmentReporter.reportStateChange(
                        teacherMicrophoneState, teacherCameraState, null, null, roomId
                    )
                    if (needUpdate) {
                        mutableUserState.postValue(userState)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Ignores the uid argument and always builds the store from the current account's user id.
     */
    override fun getUserState(uid: String): UserStateStore2 {
        return UserStateStore2(ClassroomConfig2.instance.accountInfo.userId.invoke())
    }
}
