/*
 * Hide action carrying a target and a hide time besides the common fields, with its type fixed to
 * SEND_ACTION_HIDE.
 */
package com.edu.classroom.doodle.model.senderaction;

public class SendHideAction extends SendAction {
    private String hideTarget;
    private long hideTime;

    public String getHideTarget() {
        return this.hideTarget;
    }

    public long getHideTime() {
        return this.hideTime;
    }

    public SendHideAction(long timestamp, String operator, String shapeId, long seqNo, String hideTarget, long hideTime) {
        super(SendActionType.SEND_ACTION_HIDE, timestamp, operator, shapeId, seqNo);
        this.hideTarget = hideTarget;
        this.hideTime = hideTime;
    }
}
