/*
 * Abstract base for board actions: it holds the metadata they share and sorts them by index
 * through compareTo. Each subclass shown passes a fixed ActionType to the constructor and may
 * override isValid, which here accepts everything. isDrawable separates control actions from those
 * that draw. Subclasses that copy through super.clone start from a shallow field-by-field copy,
 * since this class marks itself Cloneable without overriding clone.
 */
package com.edu.classroom.doodle.model.action;

import edu.drariza.board.ActionType;
import edu.drariza.board.EditState;

public abstract class BaseAction implements Cloneable, Comparable {
    protected ActionType type;
    protected long time;
    protected long serial;
    protected String owner;
    protected String user;
    protected String page;
    protected String group;
    protected long index;
    protected int zOrder;
    /**
     * Starts as the integer value of EditState_Unknown until setEditState replaces it.
     */
    protected int editState = EditState.EditState_Unknown.getValue();
    /**
     * What the action carries besides its drawing (handed on to the shape drawn from it).
     */
    protected Object extra;
    
    
    public long getTime() {
        return this.time;
    }

    public ActionType getType() {
        return this.type;
    }

    public String getOwner() {
        return this.owner;
    }

    public int getZOrder() {
        return this.zOrder;
    }

    public long getSerial() {
        return this.serial;
    }

    public String getUser() {
        return this.user;
    }

    public String getPage() {
        return this.page;
    }

    public String getGroup() {
        return this.group;
    }

    public long getIndex() {
        return this.index;
    }

    public int getEditState() {
        return this.editState;
    }

    public Object getExtra() {
        return this.extra;
    }

    // control actions only change other shapes and draw nothing themselves
    public boolean isDrawable() {
        // A null type makes this switch throw NullPointerException; any type not listed falls
        // through to true.
        switch (this.type) {
            case ActionType_Visibility:
            case ActionType_Clear:
            case ActionType_Undo:
            case ActionType_Redo:
            case ActionType_Scale:
                return false;
        }
        return true;
    }

    public String toString() {
        return "BaseAction{type=" + this.type + '}';
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public void setEditState(int editState) {
        this.editState = editState;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int compareTo(Object other) {
        // Casts the argument, so anything that is not a BaseAction throws ClassCastException;
        // sorting a list with this orders actions by ascending index.
        return compareIndex((BaseAction) other);
    }

    public BaseAction(ActionType type) {
        this.type = type;
    }

    // equal indexes compare as 0
    public int compareIndex(BaseAction other) {
        return Long.compare(getIndex(), other.getIndex());
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Every field except user is set through its setter; group, editState and extra keep their
     * defaults.
     */
    public BaseAction(ActionType type, long time, String owner, String user, long serial, String page, long index, int zOrder) {
        this(type);
        setTime(time);
        setOwner(owner);
        this.user = user;
        setSerial(serial);
        setPage(page);
        setIndex(index);
        setZOrder(zOrder);
    }

    public boolean isValid() {
        // Subclasses with a payload override this; an action without one, such as ClearAction,
        // always counts as valid.
        return true;
    }
}
