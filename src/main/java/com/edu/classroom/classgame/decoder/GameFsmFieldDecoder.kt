/*
 * Decodes the fsm's game field. toRawData wraps fsm.game in a CommonFieldRawData, and decode turns
 * that raw data back into a CommonFieldData. That result holds the GameFsmData parsed from the
 * field's bytes and keeps the field's status unchanged, which listeners later compare with GameOn.
 */
package com.edu.classroom.classgame.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmDecodedData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.Fsm
import java.io.IOException
import javax.inject.Inject

class GameFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<GameFsmData>, CommonFieldRawData> {

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.game)
    }

    @Throws(IOException::class)
    override fun decode(rawData: Predicate): CommonFieldData<GameFsmData> {
        return decodeGameFsm(rawData)
    }

    @Throws(IOException::class)
    fun decodeGameFsm(rawData: Predicate): CommonFieldData<GameFsmData> {
        // Input of any other Predicate type raises ClassCastException instead of being decoded.
        val gameFsmRaw = rawData as? CommonFieldRawData
                ?: throw ClassCastException("GameFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        // A malformed payload makes the adapter throw, and the exception is passed on to the
        // caller.
        val userData = GameFsmData.ADAPTER.decode(gameFsmRaw.field.data)
        return CommonFieldData(userData, gameFsmRaw.field.status)
    }

}
