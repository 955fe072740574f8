// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.Map;
import okio.ByteString;

/**
 * Immutable response message whose scalar fields are null when unset; instances come from
 * Builder.build() and are encoded or decoded through ADAPTER.
 */
public final class Response extends Message<Response, Response.Builder> {
    public static final ProtoAdapter<Response> ADAPTER = ProtoAdapter.newMessageAdapter(Response.class);
    private static final long serialVersionUID = 0L;

    /**
     * Tags are the field identities on the wire; renumbering any field makes this class unreadable
     * by peers using the old numbering.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer cmd;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long sequence_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer status_code;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String error_desc;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 5)
    public final Integer inbox_type;

    @WireField(adapter = "com.bytedance.im.core.proto.ResponseBody#ADAPTER", tag = 6)
    public final ResponseBody body;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String log_id;

    /**
     * Encoded as repeated key/value entries under tag 8; only string keys and values are carried.
     */
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    public final Map<String, String> headers;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 9)
    public final Long start_time_stamp;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 10)
    public final Long request_arrived_time;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 11)
    public final Long server_execution_end_time;

    /**
     * Copies every builder field; the unknownFields argument keeps bytes for tags this class does
     * not declare, so they survive re-encoding.
     */
    public Response(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cmd = builder.cmd;
        this.sequence_id = builder.sequence_id;
        this.status_code = builder.status_code;
        this.error_desc = builder.error_desc;
        this.inbox_type = builder.inbox_type;
        this.body = builder.body;
        this.log_id = builder.log_id;
        // Stored as an immutable copy, so later puts on the builder's map cannot change an already
        // built message.
        this.headers = Internal.immutableCopyOf("headers", builder.headers);
        this.start_time_stamp = builder.start_time_stamp;
        this.request_arrived_time = builder.request_arrived_time;
        this.server_execution_end_time = builder.server_execution_end_time;
    }

    /**
     * Produces a builder seeded with this message's values, for the usual copy-then-modify
     * pattern, e.g. response.newBuilder().status_code(0).build().
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cmd = cmd;
        builder.sequence_id = sequence_id;
        builder.status_code = status_code;
        builder.error_desc = error_desc;
        builder.inbox_type = inbox_type;
        builder.body = body;
        builder.log_id = log_id;
        // A mutable copy is needed here because the message's own map is immutable and the builder
        // must accept further entries.
        builder.headers = Internal.copyOf(headers);
        builder.start_time_stamp = start_time_stamp;
        builder.request_arrived_time = request_arrived_time;
        builder.server_execution_end_time = server_execution_end_time;
        // Carries over undeclared fields so a rebuilt message re-encodes them instead of silently
        // dropping them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable accumulator whose public fields may be set directly or through the chaining setters;
     * fields left unset stay null in the built message.
     */
    public static final class Builder extends Message.Builder<Response, Builder> {
        public Integer cmd;
        public Long sequence_id;
        public Integer status_code;
        public String error_desc;
        public Integer inbox_type;
        public ResponseBody body;
        public String log_id;
        /**
         * Starts as an empty map rather than null, so callers can add entries directly without
         * first calling headers(...).
         */
        public Map<String, String> headers = Internal.newMutableMap();
        public Long start_time_stamp;
        public Long request_arrived_time;
        public Long server_execution_end_time;

        public Builder cmd(Integer cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder sequence_id(Long sequence_id) {
            this.sequence_id = sequence_id;
            return this;
        }

        public Builder status_code(Integer status_code) {
            this.status_code = status_code;
            return this;
        }

        public Builder error_desc(String error_desc) {
            this.error_desc = error_desc;
            return this;
        }

        public Builder inbox_type(Integer inbox_type) {
            this.inbox_type = inbox_type;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder log_id(String log_id) {
            this.log_id = log_id;
            return this;
        }

        /**
         * Null keys or values are rejected here, before build(); the given map is then held by
         * reference, so edits made to it afterwards still reach the message built later.
         */
        public Builder headers(Map<String, String> headers) {
            Internal.checkElementsNotNull(headers);
            this.headers = headers;
            return this;
        }

        public Builder start_time_stamp(Long start_time_stamp) {
            this.start_time_stamp = start_time_stamp;
            return this;
        }

        public Builder request_arrived_time(Long request_arrived_time) {
            this.request_arrived_time = request_arrived_time;
            return this;
        }

        public Builder server_execution_end_time(Long server_execution_end_time) {
            this.server_execution_end_time = server_execution_end_time;
            return this;
        }

        /**
         * Each call creates a new message from the current builder state, so one builder can
         * produce several messages.
         */
        @Override
        public Response build() {
            // buildUnknownFields gathers the unknown fields added earlier, such as those copied in
            // by newBuilder().
            return new Response(this, buildUnknownFields());
        }
    }
}
