/*
 * Base record for one board operation: its type, operator, start timestamp and end time, a version
 * number, and the drawable and pending flags that shapes read when deciding whether to paint.
 * Operations order by timestamp through compareTo and copy shallowly through clone. A brief shape
 * descriptor is built and cached on first request.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;

public class BaseOperation implements Cloneable, Comparable {
    protected long timestamp;
    private long endTime;
    protected long version;
    protected OperationType type;
    protected String operator;
    private boolean drawable;
    private boolean pending;

    private ShapeBriefInfo shape;

    public boolean isDrawable() {
        return drawable;
    }

    public OperationType getType() {
        return type;
    }

    public String getOperator() {
        return this.operator;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getVersion() {
        return version;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Clears both flags; subclass overrides call this first and then reset their own state.
     */
    public void reset() {
        this.pending = false;
        this.drawable = false;
    }

    public boolean isPending() {
        return pending;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Built on the first call from operator and timestamp, then cached, so later calls and any
     * shallow clone made afterwards share the same instance.
     */
    public ShapeBriefInfo getShapeBriefInfo() {
        if (shape == null) {
            shape = new ShapeBriefInfo(operator, timestamp);
        }
        return shape;
    }

    @Override
    public String toString() {
        return "BaseOperation{" +
                "operator='" + operator + "}";
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    @Override
    public int compareTo(Object o) {
        // The argument is cast without a check, so it must be a BaseOperation.
        return compareByTimestamp((BaseOperation) o);
    }

    /**
     * Compares with greater-than and less-than rather than subtracting, so timestamps far apart
     * still order correctly instead of wrapping when narrowed to int; equal timestamps give 0.
     */
    public int compareByTimestamp(BaseOperation baseOperation) {
        if (this.timestamp > baseOperation.timestamp) {
            return 1;
        } else if (this.timestamp < baseOperation.timestamp) {
            return -1;
        } else {
            return 0;
        }
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public BaseOperation(long timestamp, OperationType type, String operator, long endTime) {
        this.type = type;
        this.operator = operator;
        this.timestamp = timestamp;
        this.endTime = endTime;
    }
}
