/*
 * Callback for spectator state changes, where the online time, target uid and user status can each
 * be null.
 */
package com.edu.classroom.spectator

import edu.drariza.common.UserCurStatus

/**
 * 旁听状态变化的监听
 */
interface SpectatorListener {
  fun onSpectatorChanged(state: SpectatorState)

  data class SpectatorState(
      val onLineTime: Long?,
      val targetUid: String?,
      val userStatus: UserCurStatus?
  )
}
