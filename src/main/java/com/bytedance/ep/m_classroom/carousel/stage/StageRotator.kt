/*
 * Turns each batch of before/after stage snapshots from the rotate-stage listener into calls on up
 * to three optional UI callbacks and into AppearOnScreenEvent posts on the EventBus.
 * onRotateStageChanged sorts every entry by its previous and current UserStageStatus into
 * removals, new or returning users, and moves among top stage, bottom default and bottom position.
 * New arrivals are collected, sorted by serial_number, and passed to StageCallback.goStage in a
 * single call after the loop. If no entry changed in any other way but some serial_number differs,
 * all current users are refreshed through updateAllStageUser.
 */
package com.bytedance.ep.m_classroom.carousel.stage

import com.bytedance.ep.basebusiness.utils.EventBus
import com.bytedance.ep.m_classroom.event.AppearOnScreenEvent
import com.edu.classroom.RotateStageListener
import com.edu.classroom.rtc.api.RtcLog
import edu.drariza.common.UserStageStatus
import edu.drariza.stage.UserStageInfo

class StageRotator : RotateStageListener {
    /**
     * Each callback is nullable and invoked with ?., so an unset callback just skips its part of a
     * transition; the EventBus events are still posted.
     */
    var stageCallback: StageCallback? = null
    var defaultCallback: DefaultStageCallback? = null
    var outScreenCallback: OutScreenCallback? = null

    companion object {
        /**
         * Returns the serial_number difference for sorting; for example, 3 against 5 gives -2, so
         * serial 3 is placed first.
         */
        private fun compareSerialNumber(info: UserStageInfo, info1: UserStageInfo): Int {
            return info.serial_number - info1.serial_number
        }
    }

    /**
     * Called only for users that are new or returning from OffStage. A bottom default status goes
     * to defaultCallback and a bottom position status goes to outScreenCallback. Each posts an
     * event whose first flag is true and whose second flag is true only for the default slot.
     * Other statuses post nothing here, though the caller still queues them for goStage.
     */
    private fun dispatchStatusChange(info: UserStageInfo) {
        when (info.status) {
            UserStageStatus.UserStageStatusOnBottomDefaultStage -> {
                defaultCallback?.goOutScreenDefaultFromOff(info)
                EventBus.post(AppearOnScreenEvent(true, true, info.user_id))
            }
            UserStageStatus.UserStageStatusOnBottomPositionStage -> {
                outScreenCallback?.goOutScreenPositionFromOff(info)
                EventBus.post(AppearOnScreenEvent(true, false, info.user_id))
            }
            else -> {}
        }
    }

    /**
     * offStage collects every current snapshot that is not null, OffStage or Unknown; goStage
     * collects only those that are new or returning from OffStage.
     */
    override fun onRotateStageChanged(usersRotateInfo: List<RotateStageListener.UserRotateStageInfo>) {
        val offStage = mutableListOf<UserStageInfo>()
        val goStage = mutableListOf<UserStageInfo>()

        // Starts true and is cleared by any entry that is removed, new, or changed in more than
        // serial_number; the serial check below runs only if it is still true after the loop.
        var onlySerialNumberChange = true
        usersRotateInfo.forEach {
            val curUserInfo = it.curUserInfo
            val lastUserInfo = it.lastUserInfo

            // A null, OffStage or Unknown current snapshot counts as a removal. All three
            // callbacks get leave calls for the previous snapshot and a (false, false) event is
            // posted, but only if a previous snapshot exists. The flag is cleared either way, and
            // the entry joins neither list.
            if (curUserInfo == null || curUserInfo.status == UserStageStatus.UserStageStatusOffStage
                    || curUserInfo.status == UserStageStatus.UserStageStatusUnknown) {
                if (lastUserInfo != null) {
                    stageCallback?.leaveStage(lastUserInfo)
                    defaultCallback?.leaveDefaultOutScreen(lastUserInfo)
                    outScreenCallback?.leaveOutScreen(lastUserInfo)
                    EventBus.post(AppearOnScreenEvent(false, false, lastUserInfo.user_id))
                }
                onlySerialNumberChange = false
                return@forEach
            }

            if (curUserInfo.status != UserStageStatus.UserStageStatusOffStage && curUserInfo.status != UserStageStatus.UserStageStatusUnknown) {
                offStage.add(curUserInfo)
            }
            // A user with no previous snapshot is new: it is queued for goStage and, if its status
            // is a bottom one, shown off screen immediately.
            if (lastUserInfo == null) {
                // 新出现的用户
                goStage.add(curUserInfo)
                dispatchStatusChange(curUserInfo)
                onlySerialNumberChange = false
            } else {
                // 当前用户旧位置分类
                when (lastUserInfo.status) {
                    // A user returning from OffStage is handled like a new one; the check after
                    // this when clears the flag.
                    UserStageStatus.UserStageStatusOffStage -> {
                        goStage.add(curUserInfo)
                        dispatchStatusChange(curUserInfo)
                    }
                    // From the top stage, a user can move to the bottom default or position slot,
                    // with an event whose second flag says which one, or stay on top and get a
                    // single-view refresh.
                    UserStageStatus.UserStageStatusOnTopStage -> {
                        // 当前用户新位置分类
                        when (curUserInfo.status) {
                            UserStageStatus.UserStageStatusOnBottomDefaultStage -> {
                                // 出中间来到屏外默认
                                stageCallback?.moveStageToOutScreenDefault(curUserInfo)
                                EventBus.post(AppearOnScreenEvent(true, true, curUserInfo.user_id))
                            }
                            UserStageStatus.UserStageStatusOnBottomPositionStage -> {
                                // 出中间到屏外随机位置
                                stageCallback?.moveStageToOutScreenPosition(curUserInfo)
                                EventBus.post(AppearOnScreenEvent(true, false, curUserInfo.user_id))
                            }
                            UserStageStatus.UserStageStatusOnTopStage -> {
                                stageCallback?.updateUserState(curUserInfo)
                            }
                            else -> {}

                        }
                    }
                    // From the bottom default slot, going on top posts (false, false) and moving
                    // to a position slot posts (true, false); any other current status does
                    // nothing.
                    UserStageStatus.UserStageStatusOnBottomDefaultStage -> {
                        when (curUserInfo.status) {
                            UserStageStatus.UserStageStatusOnTopStage -> {
                                // 进入主舞上麦
                                defaultCallback?.moveDefaultToStage(lastUserInfo, curUserInfo)
                                EventBus.post(AppearOnScreenEvent(false, false, curUserInfo.user_id))
                            }
                            UserStageStatus.UserStageStatusOnBottomPositionStage -> {
                                // 默认位置下->随机位置
                                defaultCallback?.moveOutScreenDefaultToPosition(lastUserInfo, curUserInfo)
                                // 之前在屏外已经show了
                                EventBus.post(AppearOnScreenEvent(true, false, curUserInfo.user_id))
                            }
                            else -> {}
                        }
                    }
                    // From a position slot, a user can go on top, return to default, or stay and
                    // have its off-screen location refreshed.
                    UserStageStatus.UserStageStatusOnBottomPositionStage -> {
                        when (curUserInfo.status) {
                            UserStageStatus.UserStageStatusOnTopStage -> {
                                // 从屏外进入主舞上麦
                                outScreenCallback?.movePositionToStage(lastUserInfo, curUserInfo)
                                EventBus.post(AppearOnScreenEvent(false, false, curUserInfo.user_id))
                            }
                            UserStageStatus.UserStageStatusOnBottomDefaultStage -> {
                                // 从屏外位置回到默认
                                outScreenCallback?.movePositionToDefault(lastUserInfo, curUserInfo)
                                EventBus.post(AppearOnScreenEvent(true, true, curUserInfo.user_id))
                            }
                            UserStageStatus.UserStageStatusOnBottomPositionStage -> {
                                outScreenCallback?.updateOutScreenLocation(curUserInfo)
                            }
                            UserStageStatus.UserStageStatusOffStage -> {
                                // 退出屏外位置
                                outScreenCallback?.leaveOutScreen(curUserInfo)
                                EventBus.post(AppearOnScreenEvent(false, false, curUserInfo.user_id))
                            }
                            else -> {}
                        }
                    }
                    else -> {
                        // An Unknown previous status, or any status not listed above, only logs a
                        // warning; the user is still counted in offStage.
                        RtcLog.w("here is invalidate stage state old user UserStageStatusUnknown")
                    }
                }

                // Clears the flag when the user came back from OffStage or when audio_state,
                // video_state or hand_up_attr differ between the snapshots. A move between stage
                // slots with all three of those unchanged leaves the flag set.
                if (onlySerialNumberChange && (curUserInfo.status != UserStageStatus.UserStageStatusOffStage && lastUserInfo.status == UserStageStatus.UserStageStatusOffStage) ||
                        curUserInfo.status == UserStageStatus.UserStageStatusOffStage && lastUserInfo.status != UserStageStatus.UserStageStatusOffStage ||
                        curUserInfo.audio_state != lastUserInfo.audio_state ||
                        curUserInfo.video_state != lastUserInfo.video_state ||
                        curUserInfo.hand_up_attr != lastUserInfo.hand_up_attr) {
                    onlySerialNumberChange = false
                }
            }
        }

        // Sorts ascending by serial_number; for example, serials 5, 2, 9 reach goStage as 2, 5, 9.
        // goStage is called even when the list is empty.
        goStage.sortWith { info, info1 -> compareSerialNumber(info, info1) }
        stageCallback?.goStage(goStage)

        // For example, entries going 1→1 and 2→2 reset the flag to false and nothing is refreshed,
        // while 1→2 keeps it true.
        if (onlySerialNumberChange) {
            // at least one serial number has to differ
            var serialNumberChanged = false
            usersRotateInfo.forEach {
                val curUserInfo = it.curUserInfo
                val lastUserInfo = it.lastUserInfo

                if (curUserInfo?.serial_number != lastUserInfo?.serial_number) {
                    serialNumberChanged = true
                }
            }
            onlySerialNumberChange = serialNumberChanged
        }

        // Passes the whole offStage list of current snapshots, in input order rather than sorted.
        if (onlySerialNumberChange) {
            // only the serial_number change
            stageCallback?.updateAllStageUser(offStage)
            RtcLog.i("only the serial_number change")
        }
    }
}
