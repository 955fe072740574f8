/*
 * Defines the contract for reading and changing user media state in a room. It covers per-user
 * state lookup, local state updates, camera and microphone permission and mute changes, a LiveData
 * of the state store, and rule-based student queries. The permission and mute methods take an
 * optional Boolean callback that defaults to null, so callers may ignore the outcome.
 */
package com.edu.classroom.user.api

import androidx.lifecycle.LiveData
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.student.list.ExtraDataType
import edu.drariza.student.list.FilterRules
import edu.drariza.student.list.FilterRulesRelation
import edu.drariza.student.list.GetStudentListByRulesResponse
import edu.drariza.student.list.SortRules
import io.reactivex.Single

interface RoomUserController {
  fun getUserState(userId: String): UserStateStore2
  fun updateUserState(
    microphoneState: UserMicrophoneState?,
    cameraState: UserCameraState?
  )

  fun updateCameraPermission(auth: Boolean, callback: ((Boolean) -> Unit)? = null)
  fun updateAudioPermission(auth: Boolean, callback: ((Boolean) -> Unit)? = null)
  fun muteAudio(mute: Boolean, callback: ((Boolean) -> Unit)? = null)
  fun muteVideo(mute: Boolean, callback: ((Boolean) -> Unit)? = null)
  fun observeState(): LiveData<UserStateStore>
  /**
   * Queries students matching filterRules joined by relation, ordered by sortRules and capped at
   * limit, and asks for the listed extra data. It emits one response or one error.
   */
  fun queryStudentListByRules(
    filterRules: List<FilterRules>,
    sortRules: List<SortRules>,
    limit: Int,
    relation: FilterRulesRelation,
    extraDataTypes: List<ExtraDataType>
  ): Single<GetStudentListByRulesResponse>
}
