/*
 * Fetches the latest live-class state from a network API through four request methods, each
 * packing its arguments into a request object and returning the API's Single unchanged, except
 * getLatestFsm, which maps the response to one field. The only state is the API instance, which
 * every method reaches through the lazily delegated liveMessageApi property.
 */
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
   * The API is created on first use, not at injection, so ClassroomConfig2.instance only has to be
   * ready by the first request.
   */
  private val apiLazy = lazy {
    ClassroomConfig2.instance.networkService.create(LiveMessageApi::class.java)
  }

  /**
   * Reading this property on any request creates the API once, and every later call reuses that
   * instance.
   */
  private val liveMessageApi by apiLazy

  fun getSpectatorState(
    roomId: String,
    targetUid: String
  ): Single<GetLatestStateResponse> {
    return liveMessageApi.getLatestSpectatorState(
        request = GetLatestStateRequest(roomId, targetUid)
    )
  }


  fun getUserState(
    roomId: String,
    currentSeqId: Long,
    ceilSeqId: Long
  ): Single<GetLatestUserStateResponse> {
    return liveMessageApi.getLatestUserState(
        request = GetLatestUserStateRequest(roomId, currentSeqId, ceilSeqId)
    )
  }

  fun getLatestFsm(
    roomId: String,
    seqId: Long,
    maxSeqId: Long
  ): Single<Fsm> {
    return liveMessageApi.getLatestFsm(
        request = GetLatestFsmRequest(roomId, seqId, maxSeqId)
    ).map {
      // Only latest_fsm is passed downstream; the rest of the response is discarded.
      it.latest_fsm
    }
  }

  /**
   * The local sequence is the last state applied, the server sequence the one the server announced.
   */
  fun getGroupState(
    roomId: String,
    groupId: String,
    localSeqId: Long,
    serverSeqId: Long
  ): Single<GetGroupStateResponse> {
    // The four fields go into the request in argument order, so swapping localSeqId and
    // serverSeqId here would silently change what the server is asked for.
    return liveMessageApi.getLatestGroupState(
        request = GetGroupStateRequest(roomId, groupId, localSeqId, serverSeqId)
    )
  }
}
