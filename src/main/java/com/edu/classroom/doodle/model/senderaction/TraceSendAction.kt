/*
 * Outgoing trace message that adds a trace type, a size and an x/y offset to the common send
 * fields.
 */
package com.edu.classroom.doodle.model.senderaction

import edu.drariza.board.TraceType

open class TraceSendAction(
    actionType: SendActionType,
    val traceType: TraceType,
    // 画笔的size或橡皮檫的压感值
    val size: Int,
    timestamp: Long,
    operator: String,
    shapeId: String,
    seqNo: Long,
    val offsetX: Float,
    val offsetY: Float
) : SendAction(actionType, timestamp, operator, shapeId, seqNo)
