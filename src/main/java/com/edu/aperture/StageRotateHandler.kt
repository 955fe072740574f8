/*
 * Processes stage-rotation updates and keeps only the entries whose current stage info belongs to
 * the local user. When the local user has no previous info, the current info goes to
 * updateUserInfo. Otherwise the entry is sorted by previous status, with the three on-stage
 * statuses grouped together, and then by current status.
 */
package com.edu.aperture

import com.edu.classroom.RotateStageListener
import com.edu.classroom.RtcMessageSender
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.user.api.RoomUserController
import edu.drariza.common.UserStageStatus.UserStageStatusOffStage
import edu.drariza.common.UserStageStatus.UserStageStatusOnBottomDefaultStage
import edu.drariza.common.UserStageStatus.UserStageStatusOnBottomPositionStage
import edu.drariza.common.UserStageStatus.UserStageStatusOnTopStage
import edu.drariza.stage.UserStageInfo
import javax.inject.Inject

@ClassroomScope
internal class StageRotateHandler @Inject constructor(
    fsmManager: MultiFieldSubscriber,
    apertureProvider: RtcStateProvider,
    userInfoManager: RoomUserController,
    messageMergeManager: RtcMessageSender
) : RotateApertureFsmManagerImpl(fsmManager, apertureProvider, userInfoManager, messageMergeManager) {
    /**
     * Field-injected after construction, so it is not available inside the constructor or the base
     * class's init.
     */
    @Inject
    lateinit var rtcManager: RtcApi

    override fun onUsersRotate(usersRotateInfo: List<RotateStageListener.UserRotateStageInfo>) {
        // Read once per call and compared against each entry's current user id.
        val selfUserId = ClassroomConfig2.instance.accountInfo.userId()
        usersRotateInfo.forEach {
            val curUserInfo = it.curUserInfo
            val lastUserInfo = it.lastUserInfo
            // Entries with no current info are skipped even for the local user, so going from some
            // status to null is never handled here.
            if (curUserInfo == null || selfUserId != curUserInfo.user_id) {
                return@forEach
            }
            // No previous info means this is the local user's first appearance in the rotation.
            if (lastUserInfo == null) {
                updateUserInfo(curUserInfo)
                return@forEach
            }
            when (lastUserInfo.status) {
                UserStageStatusOnTopStage, UserStageStatusOnBottomDefaultStage, UserStageStatusOnBottomPositionStage -> {
                    when (curUserInfo.status) {
                        UserStageStatusOffStage -> {
                        }
                        else -> {}
                    }
                }
                UserStageStatusOffStage -> {
                }
                else -> {}
            }
        }
    }

    private fun updateUserInfo(userStageInfo: UserStageInfo) {
        // Branches on each of the four known stage statuses; any other value falls through to
        // else.
        when (userStageInfo.status) {
            UserStageStatusOnTopStage -> {
            }
            UserStageStatusOnBottomDefaultStage -> {
            }
            UserStageStatusOnBottomPositionStage -> {
            }
            UserStageStatusOffStage -> {
            }
            else -> {
            }
        }
    }
}
