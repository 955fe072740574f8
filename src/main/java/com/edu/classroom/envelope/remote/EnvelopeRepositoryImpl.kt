/*
 * Implements the envelope repository by building a request from the room id, and also the envelope
 * id where one is given. It calls the matching endpoint through the api getter and passes the
 * resulting Single through RxUtils.applySchedulers. No state is kept between calls.
 */
package com.edu.classroom.envelope.remote

import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.envelope.api.EnvelopeRepository
import com.edu.classroom.envelope.api.IEnvelopeApi
import edu.drariza.envelope.EnvelopeGetConfigRequest
import edu.drariza.envelope.EnvelopeGetConfigResponse
import edu.drariza.envelope.EnvelopeUserRecordRequest
import edu.drariza.envelope.EnvelopeUserRecordResponse
import io.reactivex.Single
import javax.inject.Inject

internal class EnvelopeRepositoryImpl @Inject constructor() : EnvelopeRepository {
  override fun fetchConfig(roomId: String): Single<EnvelopeGetConfigResponse> {
    return RxUtils.applySchedulers(
      IEnvelopeApi.api.getEnvelopeConfig(EnvelopeGetConfigRequest(roomId))
    )
  }

  /**
   * Asks for the user records of the given envelope within the room.
   */
  override fun fetchUserRecord(
    roomId: String,
    envelopeId: String
  ): Single<EnvelopeUserRecordResponse> {
    return RxUtils.applySchedulers(
      IEnvelopeApi.api.getEnvelopeUserRecord(
        EnvelopeUserRecordRequest(roomId, envelopeId)
      )
    )
  }
}
