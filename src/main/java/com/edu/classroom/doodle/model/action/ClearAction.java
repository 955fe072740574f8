/*
 * Clear action with no payload of its own; it inherits isValid, which always returns true, and
 * isDrawable returns false for it.
 */
package com.edu.classroom.doodle.model.action;

import edu.drariza.board.ActionType;

public class ClearAction extends BaseAction {
    public ClearAction() {
        super(ActionType.ActionType_Clear);
    }

    public ClearAction(long time, String owner, String user, long serial, String page, long index, int zOrder) {
        super(ActionType.ActionType_Clear, time, owner, user, serial, page, index, zOrder);
    }
}
