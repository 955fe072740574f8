/*
 * Gson-mapped reply to the serial request, adding serial_num to the base response fields.
 */
package com.edu.classroom.rtc.api.entity;

import com.edu.classroom.base.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class LinkMicSerialResponse extends BaseResponse {
    @SerializedName("serial_num")
    private long serialNum;

    public long getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(long serialNum) {
        this.serialNum = serialNum;
    }
}
