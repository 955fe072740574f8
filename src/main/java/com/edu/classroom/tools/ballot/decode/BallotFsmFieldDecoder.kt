/*
 * Turns the ballot field of a classroom state-machine snapshot into typed data: toRawData picks
 * the ballot field out of an Fsm, and decode parses that raw field's bytes into BallotFsmData and
 * keeps the field status beside it.
 */
package com.edu.classroom.tools.ballot.decode

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.ballot.BallotFsmData
import edu.drariza.common.Fsm
import javax.inject.Inject

class BallotFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<BallotFsmData>, CommonFieldRawData> {
    /**
     * Any Predicate that is not a CommonFieldRawData throws ClassCastException, and a parse error
     * from the adapter is not caught here.
     */
    override fun decode(data: Predicate): CommonFieldData<BallotFsmData> =
            if (data is CommonFieldRawData) CommonFieldData(
                    BallotFsmData.ADAPTER.decode(data.field.data),
                    data.field.status
            ) else throw ClassCastException("BallotFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")

    override fun toRawData(fsm: Fsm): CommonFieldRawData = CommonFieldRawData(fsm.ballot)
}
