package com.bytedance.im.core.model;

/**
 * Timings of one sent message.
 */
public class SendMsgMetrics {

    public long startTime;
    public long endTime;
    public boolean ws;

    public long getCost() {
        return endTime - startTime;
    }
}
