/*
 * Decoded stage field: its sequence id and the parsed Stage payload.
 */
package com.edu.aperture.data

import com.edu.classroom.message.fsm.FsmDecodedData
import edu.drariza.stage.Stage

data class StageFieldData(
    val seqId: Long,
    val data: Stage?
) : FsmDecodedData
