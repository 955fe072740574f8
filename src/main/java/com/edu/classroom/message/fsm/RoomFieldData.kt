/*
 * Wraps one Fsm.RoomStatus as FsmDecodedData, with data-class value equality.
 */
package com.edu.classroom.message.fsm

import edu.drariza.common.Fsm

data class RoomFieldData(val status: Fsm.RoomStatus) : FsmDecodedData
