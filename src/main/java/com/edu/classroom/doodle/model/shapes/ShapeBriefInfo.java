/*
 * Value key for a shape, made of a sequence number and an operator string and compared on both.
 */
package com.edu.classroom.doodle.model.shapes;

import android.text.TextUtils;

/**
 * Identifies a shape by its sequence number and operator.
 */
public class ShapeBriefInfo implements Cloneable {
    private long seq;
    private String operator;

    public long getSeq() {
        return seq;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit seq into an int by XOR-ing its high and low halves, then adds the
        // operator's hash.
        return operator.hashCode() + (int) (seq ^ (seq >>> 32));
    }

    @Override
    public String toString() {
        return "ShapeBriefInfo{seq = " + seq + " operator = " + operator + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ShapeBriefInfo) {
            ShapeBriefInfo other = (ShapeBriefInfo) obj;
            // TextUtils.equals treats two null operators as equal and compares strings by content.
            return other.getSeq() == seq && TextUtils.equals(other.getOperator(), operator);
        }
        return false;
    }

    public ShapeBriefInfo(String operator, long seq) {
        this.seq = seq;
        this.operator = operator;
    }
}
