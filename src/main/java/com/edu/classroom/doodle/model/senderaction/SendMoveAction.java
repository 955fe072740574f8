/*
 * Point action fixed to SEND_ACTION_MOVE, taking the same arguments in the same order as
 * SendDownAction.
 */
package com.edu.classroom.doodle.model.senderaction;

public class SendMoveAction extends SendPointAction {
    public SendMoveAction(long timestamp, String pointId, String operator, String shapeId, long seqNo,
                          float x, float y, float pressure) {
        super(SendActionType.SEND_ACTION_MOVE, timestamp, pointId, operator, shapeId, seqNo, x, y, pressure);
    }
}
