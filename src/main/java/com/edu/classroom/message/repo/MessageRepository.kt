package com.edu.classroom.message.repo

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.repo.fetcher.api.LiveMessageApi
import edu.drariza.common.Fsm
import edu.drariza.common.GetGroupStateRequest
import edu.drariza.common.GetGroupStateResponse
import edu.drariza.message.GetLatestFsmRequest
import edu.drariza.message.GetLatestUserStateRequest
import edu.drariza.message.GetLatestUserStateResponse
import edu.drariza.spectator.GetLatestStateRequest
import edu.drariza.spectator.GetLatestStateResponse
import io.reactivex.Single
import javax.inject.Inject

class MessageRepository @Inject constructor() {

  /**
   * The API is created on first use, not at injection, so ClassroomConfig2.context only has to be
   * ready by the first request.
   */
  private val apiLazy = lazy {
    ClassroomConfig2.context.networkService.create(LiveMessageApi::class.java)
  }

  private val liveMessageApi by apiLazy

  /**
   * Thin wrappers: each builds one request and returns the API's Single untouched, so errors and
   * threading are left to the caller.
   */
  fun getSpectatorState(
    roomId: String,
    targetUid: String
  ): Single<GetLatestStateResponse> {
    return liveMessageApi.getLatestSpectatorState(
        request = GetLatestStateRequest(
            room_id = roomId,
            target_uid = targetUid
        )
    )
  }


  fun getUserState(
    roomId: String,
    userId: Long,
    sequence: Long
  ): Single<GetLatestUserStateResponse> {
    return liveMessageApi.getLatestUserState(
        request = GetLatestUserStateRequest(
            room_id = roomId,
            user_id = userId,
            sequence = sequence
        )
    )
  }

  /**
   * Unwraps the response and emits only latest_fsm, so callers get the state machine without the
   * response wrapper.
   */
  fun getLatestFsm2(
    roomId: String,
    userId: Long,
    fsmSequence: Long
  ): Single<Fsm> {
    return liveMessageApi.getLatestFsm(
        request = GetLatestFsmRequest(
            room_id = roomId,
            user_id = userId,
            fsm_sequence = fsmSequence
        )
    ).map {
      it.latest_fsm
    }
  }

  /**
   * The sequence argument is sent as expected_group_seq; expectedUserSeq goes through unchanged as
   * expected_user_seq.
   */
  fun getGroupState(
    roomId: String,
    groupId: String,
    sequence: Long,
    expectedUserSeq: Long
  ): Single<GetGroupStateResponse> {
    return liveMessageApi.getLatestGroupState(
        request = GetGroupStateRequest(
            room_id = roomId,
            group_id = groupId,
            expected_group_seq = sequence,
            expected_user_seq = expectedUserSeq
        )
    )
  }
}
