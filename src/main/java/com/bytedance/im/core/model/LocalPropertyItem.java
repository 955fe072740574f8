package com.bytedance.im.core.model;

import java.io.Serializable;

/**
 * One value set on a message property key by one member, as kept on the device.
 */
public class LocalPropertyItem implements Serializable {

    public String key;
    public String idempotentId;
    public long sender;
    public String secSender;
    public long createTime;
    public String value;
    /** 0: confirmed by the server, 1: sending, 2: send failed. */
    public int status;

    @Override
    public String toString() {
        return "LocalPropertyItem{key=" + key + ", idempotentId=" + idempotentId + ", sender=" + sender
                + ", value=" + value + ", status=" + status + "}";
    }
}
