/*
 * Action carrying a note and a delay; its protected constructor sets a null type and zero
 * timestamp and seqNo.
 */
package com.edu.classroom.doodle.model.senderaction;

public class SendNoteAction extends SendAction {
    private String note;
    private long delay;

    public String getNote() {
        return this.note;
    }

    public long getDelay() {
        return this.delay;
    }

    protected SendNoteAction() {
        super(null, 0, null, null, 0);
    }
}
