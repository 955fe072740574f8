/*
 * Links extracting a raw field from an Fsm with decoding that raw form.
 */
package com.edu.classroom.message.fsm

import edu.drariza.common.Fsm
import java.io.IOException

interface FsmFieldDecoder<U : FsmDecodedData, V : Predicate> {
    @Throws(IOException::class)
    fun decode(data: Predicate): U
    fun toRawData(fsm: Fsm): V
}
