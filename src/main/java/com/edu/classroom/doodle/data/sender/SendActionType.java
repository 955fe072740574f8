package com.edu.classroom.doodle.data.sender;

/**
 * 白板涂鸦信令
 */
public enum SendActionType {
    // enter dispatch down
    SEND_ACTION_DOWN(1),

    // drawing move update
    SEND_ACTION_MOVE(2),

    // drawing up finish
    SEND_ACTION_UP(3),

    // draw interrupt hide drawing
    SEND_ACTION_HIDE(4),

    // clean doodle
    SEND_ACTION_CLEAN(5),

    // undo
    SEND_ACTION_UNDO(6),

    // redo
    SEND_ACTION_REDO(7);

    /**
     * Wire code sent with the signal; values 1 to 7 follow declaration order, so keep them stable
     * when adding entries.
     */
    int actionType;

    SendActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }
}
