/*
 * Enumerates outgoing action kinds, each paired with a distinct integer code from 1 to 8;
 * getActionType returns it, so SEND_ACTION_UNDO gives 6.
 */
package com.edu.classroom.doodle.model.senderaction;

public enum SendActionType {

    SEND_ACTION_DOWN(1),
    SEND_ACTION_MOVE(2),
    SEND_ACTION_UP(3),

    SEND_ACTION_HIDE(4),
    SEND_ACTION_CLEAN(5),
    SEND_ACTION_UNDO(6),
    SEND_ACTION_REDO(7),
    SEND_ACTION_TRACE(8);

    int actionType;

    public int getActionType() {
        return this.actionType;
    }

    SendActionType(int actionType) {
        this.actionType = actionType;
    }
}
