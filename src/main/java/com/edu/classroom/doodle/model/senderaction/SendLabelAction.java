/*
 * Action carrying a label and a timeout; the protected constructor leaves type and strings null
 * and timestamp and seqNo zero.
 */
package com.edu.classroom.doodle.model.senderaction;

public class SendLabelAction extends SendAction {
    private String label;
    private long timeout;

    public String getLabel() {
        return this.label;
    }

    public long getTimeout() {
        return this.timeout;
    }

    protected SendLabelAction() {
        super(null, 0, null, null, 0);
    }
}
