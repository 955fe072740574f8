/*
 * Abstract base for outgoing board actions, holding public fields for action type, timestamp,
 * operator, target shape id and sequence number, all set by the constructor.
 */
package com.edu.classroom.doodle.model.senderaction;

public abstract class SendAction {
    public SendActionType type;
    public long timestamp;
    public String operator;
    public String shapeId;
    public long seqNo;

    public SendAction(SendActionType type, long timestamp, String operator, String shapeId, long seqNo) {
        this.type = type;
        this.timestamp = timestamp;
        this.operator = operator;
        this.shapeId = shapeId;
        this.seqNo = seqNo;
    }
}
