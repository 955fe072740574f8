/*
 * Notifies each listener with a SpectatorState2 only when the status differs from the one stored
 * in the manager, then stores the new status. Repeated identical statuses notify no one.
 */
package com.edu.aperture.spectator

import com.edu.classroom.spectator.SpectatorListener

import edu.drariza.common.UserCurStatus

import kotlin.jvm.functions.Function3

/**
 * 用户状态变化回调函数
 */
internal class UserStatusChangeCallback(val manager: SpectatorStateManagerImpl) : Function3<Long?, String?, UserCurStatus, Unit> {
    override fun invoke(playInterval: Long?, hasMediaOn: String?, userStatus: UserCurStatus) {
        SpectatorLogger.i("spectator ------>2")
        SpectatorLogger.i("lastUserStatus: ${manager.userStatus} userStatus: $userStatus")

        if (manager.userStatus != userStatus) {
            SpectatorLogger.i("child changes the userStatus from: ${manager.userStatus} to: $userStatus")
            manager.listeners.forEach {
                it.onSpectatorChanged(SpectatorListener.SpectatorState2(playInterval, hasMediaOn, userStatus))
            }
        }
        // This is stored on every call, so the next comparison always uses this call's status.
        manager.userStatus = userStatus
    }
}
