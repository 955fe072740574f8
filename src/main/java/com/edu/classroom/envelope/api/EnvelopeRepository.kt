/*
 * Declares room-scoped lookups of the envelope config and of the user records for one envelope,
 * each returned as a Single.
 */
package com.edu.classroom.envelope.api

import edu.drariza.envelope.EnvelopeGetConfigResponse
import edu.drariza.envelope.EnvelopeUserRecordResponse
import io.reactivex.Single

interface EnvelopeRepository {
  fun fetchConfig(roomId: String): Single<EnvelopeGetConfigResponse>

  fun fetchUserRecord(roomId: String, envelopeId: String): Single<EnvelopeUserRecordResponse>
}
