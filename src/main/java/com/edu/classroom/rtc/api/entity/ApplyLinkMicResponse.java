/*
 * Gson-mapped reply to the link-mic apply request, adding fsm_ts and serial_num to the base
 * response fields; the accessors only read and write those two longs, which stay 0 when the JSON
 * omits them.
 */
package com.edu.classroom.rtc.api.entity;

import com.edu.classroom.base.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApplyLinkMicResponse extends BaseResponse {
    @SerializedName("fsm_ts")
    private long fsmTs;
    @SerializedName("serial_num")
    private long serialNum;

    public long getFsmTs() {
        return fsmTs;
    }

    public void setFsmTs(long fsmTs) {
        this.fsmTs = fsmTs;
    }

    public long getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(long serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * Marker annotation with no members and source retention, so it leaves nothing in compiled
     * classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ERROR_TYPE {
    }
}
