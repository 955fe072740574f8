/*
 * Converts the player field of an Fsm to raw data and back: toRawData wraps fsm.player, and decode
 * parses its bytes into PlayerData while keeping the field status.
 */
package com.edu.classroom.classvideo.reporting

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmDecodedData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.classvideo.PlayerData
import edu.drariza.common.Fsm
import javax.inject.Inject

class PlayerFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<FsmDecodedData, Predicate> {
    override fun decode(data: Predicate): FsmDecodedData {
        return decodeFieldData(data)
    }

    override fun toRawData(fsm: Fsm): Predicate {
        return createFieldData(fsm)
    }

    fun createFieldData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.player)
    }

    fun decodeFieldData(data: Predicate): CommonFieldData<PlayerData> {
        // Only CommonFieldRawData is accepted; any other Predicate falls through to the
        // ClassCastException.
        if (data is CommonFieldRawData) {
            // Decode errors are not caught here and reach the caller.
            val player = PlayerData.ADAPTER.decode(data.field.data)
            return CommonFieldData(player, data.field.status)
        }
        throw ClassCastException("PlayerFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
    }
}
