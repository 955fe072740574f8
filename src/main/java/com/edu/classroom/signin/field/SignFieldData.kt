/*
 * Decoded sign field of the state machine; it holds only the field status.
 */
package com.edu.classroom.signin.field

import com.edu.classroom.message.fsm.FsmDecodedData
import edu.drariza.common.FsmField

data class SignFieldData(val status: FsmField.FieldStatus): FsmDecodedData
