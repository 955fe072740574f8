/*
 * Pairs a decoded field value with the status of its source field.
 */
package com.edu.classroom.message.fsm

import edu.drariza.common.FsmField

data class CommonFieldData<out T>(val data : T, val status : FsmField.FieldStatus)  : FsmDecodedData
