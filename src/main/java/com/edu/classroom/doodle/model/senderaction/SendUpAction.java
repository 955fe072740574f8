/*
 * Point action fixed to SEND_ACTION_UP, with a finished flag that starts false and changes only
 * through setFinished.
 */
package com.edu.classroom.doodle.model.senderaction;

public class SendUpAction extends SendPointAction {
    private boolean finished = false;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public SendUpAction(long timestamp, String pointId, String operator, String shapeId, long seqNo,
                        float x, float y, float pressure) {
        super(SendActionType.SEND_ACTION_UP, timestamp, pointId, operator, shapeId, seqNo, x, y, pressure);
    }
}
