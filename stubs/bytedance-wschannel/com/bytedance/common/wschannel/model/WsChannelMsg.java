package com.bytedance.common.wschannel.model;

/**
 * Stand-in for the maker's WebSocket channel SDK (not served): one message of the channel, the
 * payload and how it is encoded, for a service and method.
 */
public class WsChannelMsg {
    private final int service;
    private final int method;
    private final long logId;
    private final String payloadEncoding;
    private final byte[] payload;

    public WsChannelMsg(int service, int method, long logId, String payloadEncoding, byte[] payload) {
        this.service = service;
        this.method = method;
        this.logId = logId;
        this.payloadEncoding = payloadEncoding;
        this.payload = payload;
    }

    public int getService() {
        return service;
    }

    public int getMethod() {
        return method;
    }

    public long getLogId() {
        return logId;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public byte[] getPayload() {
        return payload;
    }
}
