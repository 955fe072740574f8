/*
 * Pairs a channel message with the millisecond timestamp MessageCache uses for expiry.
 */
package org.chromium.wschannel;

import com.bytedance.common.wschannel.model.WsChannelMsg;

class TimedMessage {
    public WsChannelMsg getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    private long timestamp;
    private WsChannelMsg message;

    /**
     * The timestamp is in epoch milliseconds, as passed by enqueue.
     */
    public TimedMessage(long timestamp,WsChannelMsg message){
        this.timestamp = timestamp;
        this.message = message;
    }
}
