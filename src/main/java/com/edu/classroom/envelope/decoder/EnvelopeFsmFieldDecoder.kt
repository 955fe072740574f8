/*
 * Turns the envelope part of an Fsm message into typed envelope data. toRawData takes the envelope
 * field from the Fsm, and decode parses that field's bytes with the generated ADAPTER and keeps
 * the field's status alongside them. decode therefore expects the CommonFieldRawData that
 * toRawData produces.
 */
package com.edu.classroom.envelope.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.envelope.EnvelopeFsmData
import javax.inject.Inject

internal class EnvelopeFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<EnvelopeFsmData>, CommonFieldRawData> {
  override fun decode(data: Predicate): CommonFieldData<EnvelopeFsmData> {
    // Any other Predicate is rejected with a ClassCastException.
    if (data !is CommonFieldRawData) {
      throw ClassCastException("EnvelopeFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
    }

    return CommonFieldData(EnvelopeFsmData.ADAPTER.decode(data.field.data), data.field.status)
  }

  override fun toRawData(fsm: Fsm): CommonFieldRawData {
    return CommonFieldRawData(fsm.envelope)
  }
}
