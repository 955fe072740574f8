/*
 * Provides the live-room envelope manager. It adds nothing to EnvelopeManagerImpl and only injects
 * roomId, the field subscriber and the repository into it.
 */
package com.edu.classroom.envelope.manager

import com.edu.classroom.envelope.api.EnvelopeRepository
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import javax.inject.Inject
import javax.inject.Named

class RoomEnvelopeManager @Inject constructor(
    @Named("roomId") roomId: String,
    fsmManager: MultiFieldSubscriber,
    envelopeRepo: EnvelopeRepository
) : EnvelopeManagerImpl(roomId, fsmManager, envelopeRepo)
