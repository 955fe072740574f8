/*
 * Outgoing trace message fixed to the trace send type and the eraser trace type, passing every
 * other value straight to TraceSendAction.
 */
package com.edu.classroom.doodle.model.senderaction

import edu.drariza.board.TraceType

class EraserSendAction(
    size: Int,
    timestamp: Long,
    operator: String,
    shapeId: String,
    seqNo: Long,
    offsetX: Float,
    offsetY: Float
) : TraceSendAction(
    SendActionType.SEND_ACTION_TRACE,
    TraceType.Eraser,
    // EraserSendAction的size是用来标记pressure的
    size,
    timestamp, operator, shapeId, seqNo, offsetX, offsetY
)
