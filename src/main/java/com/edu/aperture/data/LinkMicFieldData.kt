/*
 * Decoded link-mic field with sequence id, update time, status, and a payload that is null unless
 * the status is LinkMicOn.
 */
package com.edu.aperture.data

import com.edu.classroom.message.fsm.FsmDecodedData
import edu.drariza.common.FsmField
import edu.drariza.stage.LinkMicData

data class LinkMicFieldData(
    val seqId : Long,
    val updateTimeMs : Long,
    val data : LinkMicData?,
    val status : FsmField.FieldStatus
) : FsmDecodedData
