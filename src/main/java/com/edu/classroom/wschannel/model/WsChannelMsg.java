/*
 * Holds one frame's fields, set once through the constructor or through Builder, which starts from
 * a sequence id and fills the rest by chained setters before build(). Only seqId and channelId can
 * change afterwards. channelId is not a constructor argument, so it stays 0 until setChannelId is
 * called for the channel the frame arrived on. The headers list and payload array are kept as
 * given, not copied, so the getters hand back those same objects.
 */
package com.edu.classroom.wschannel.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One frame of the long-lived channel: its sequence and log ids, the service and method it is
 * for, its headers, and the payload with its type and encoding. The channel id is the channel it
 * came in on (not part of the frame).
 */
public class WsChannelMsg {
    /** What a frame that could not be decoded becomes. */
    public static final WsChannelMsg EMPTY = new WsChannelMsg(0, 0, 0, 0, Collections.<Header>emptyList(), "", "", new byte[0]);

    /** A header of a frame. */
    public static class Header {
        /**
         * Both fields are final and set only by the constructor.
         */
        public final String key;
        public final String value;

        public Header(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Not final, unlike the other frame fields, so setSeqId can renumber a frame after it is
     * built.
     */
    private long seqId;
    private final long logId;
    private final int service;
    private final int method;
    private final List<Header> headers;
    private final String payloadEncoding;
    private final String payloadType;
    private final byte[] payload;
    /**
     * Starts at 0 because the constructor does not take it.
     */
    private int channelId;

    public WsChannelMsg(long seqId, long logId, int service, int method, List<Header> headers,
                        String payloadEncoding, String payloadType, byte[] payload) {
        this.seqId = seqId;
        this.logId = logId;
        this.service = service;
        this.method = method;
        this.headers = headers;
        this.payloadEncoding = payloadEncoding;
        this.payloadType = payloadType;
        this.payload = payload;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public long getLogId() {
        return logId;
    }

    public int getService() {
        return service;
    }

    public int getMethod() {
        return method;
    }

    /**
     * Returns the stored list itself; for a built frame that is the Builder's list, so addHeader
     * on the same Builder after build() also shows up here.
     */
    public List<Header> getHeaders() {
        return headers;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        // Prints the payload's length rather than its bytes, and leaves out the headers and
        // encoding; a null payload would throw here.
        return "WsChannelMsg{seqId=" + seqId + ", logId=" + logId + ", service=" + service + ", method=" + method
                + ", payloadType=" + payloadType + ", payload=" + payload.length + " bytes, channelId=" + channelId + '}';
    }

    /**
     * Unset fields keep their defaults: 0 for logId, service and method, empty strings for
     * encoding and type, and a zero-length payload.
     */
    public static class Builder {
        private final long seqId;
        private long logId;
        private int service;
        private int method;
        private final List<Header> headers = new ArrayList<>();
        private String payloadEncoding = "";
        private String payloadType = "";
        private byte[] payload = new byte[0];

        /**
         * Private, so create(seqId) is the only way in, and the sequence id is the one value fixed
         * from the start.
         */
        private Builder(long seqId) {
            this.seqId = seqId;
        }

        public static Builder create(long seqId) {
            return new Builder(seqId);
        }

        public Builder setLogId(long logId) {
            this.logId = logId;
            return this;
        }

        public Builder setService(int service) {
            this.service = service;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        /**
         * Appends in call order; a repeated key adds a second header rather than replacing the
         * first.
         */
        public Builder addHeader(String key, String value) {
            headers.add(new Header(key, value));
            return this;
        }

        public Builder setPayloadEncoding(String payloadEncoding) {
            this.payloadEncoding = payloadEncoding;
            return this;
        }

        public Builder setPayloadType(String payloadType) {
            this.payloadType = payloadType;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Passes the Builder's own header list, so two build() calls on one Builder share it.
         */
        public WsChannelMsg build() {
            return new WsChannelMsg(seqId, logId, service, method, headers, payloadEncoding, payloadType, payload);
        }
    }
}
