/*
 * Records when an upload for one message started, stamping wall-clock milliseconds and copying the
 * message uuid at construction.
 */
package com.bytedance.im.sugar.multimedia;

import com.bytedance.im.core.model.Message;

public class UploadMetriceModel {


    long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    String uuid;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    Message message;


    public UploadMetriceModel(Message message) {
        this.startTime = System.currentTimeMillis();
        this.message = message;
        // message must be non-null here; setMessage later does not refresh uuid.
        this.uuid = this.message.getUuid();
    }
}
