/*
 * Wraps the auth_data field of an Fsm message as raw data and decodes that wrapper's bytes into
 * AuthData, carrying the field's status next to the decoded value.
 */
package com.edu.classroom.authorize.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmDecodedData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.AuthData
import edu.drariza.common.Fsm
import java.io.IOException
import javax.inject.Inject

class AuthFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<AuthData>, CommonFieldRawData> {
    @Throws(IOException::class)
    override fun decode(data: Predicate): CommonFieldData<AuthData> {
        return decodeAuthData(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return wrapFsm(fsm)
    }

    fun wrapFsm(fsm: Fsm): CommonFieldRawData {
        val field = fsm.auth_data
        return CommonFieldRawData(field)
    }

    @Throws(IOException::class)
    fun decodeAuthData(data: Predicate): CommonFieldData<AuthData> {
        // Any other Predicate type is rejected with an exception instead of being decoded.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("AuthFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        // AuthData.ADAPTER decodes the protobuf bytes and can throw IOException on malformed
        // input, which is why decode declares it.
        return CommonFieldData(
            AuthData.ADAPTER.decode(data.field.data),
            data.field.status
        )
    }
}
