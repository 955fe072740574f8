/*
 * Gson entity holding a number, a class count and a start time.
 */
package com.edu.classroom.im.api.entity;

import com.google.gson.annotations.SerializedName;

public class CallInfo {

    @SerializedName("number")
    public int mNumber;
    @SerializedName("class_count")
    public int mClassCount;
    @SerializedName("start_time")
    public long mStartTime;

    public CallInfo() {
    }

    /**
     * Copies all three fields; other must be non-null or a NullPointerException is thrown.
     */
    public CallInfo(CallInfo other) {
        this.mNumber = other.mNumber;
        this.mClassCount = other.mClassCount;
        this.mStartTime = other.mStartTime;
    }

    /**
     * Equality compares only start time and number, so class count is ignored; for example, 3/10/T
     * equals 3/12/T.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CallInfo) {
            CallInfo callInfo = (CallInfo) obj;
            return callInfo.mStartTime == this.mStartTime && callInfo.mNumber == this.mNumber;
        } else {
            return false;
        }
    }
}
