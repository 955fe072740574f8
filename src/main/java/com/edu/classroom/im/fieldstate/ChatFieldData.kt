/*
 * Decoded chat FSM state, holding only the chat field's status.
 */
package com.edu.classroom.im.fieldstate

import com.edu.classroom.message.fsm.FsmDecodedData
import edu.drariza.common.FsmField

data class ChatFieldData(
    val status: FsmField.FieldStatus
) : FsmDecodedData
