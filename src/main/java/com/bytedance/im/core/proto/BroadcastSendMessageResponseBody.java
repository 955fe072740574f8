// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Holds the reply to a broadcast send as an immutable Wire message: a server message id, a status,
 * extra info text, and a check code with its message. It has only scalar fields, so the
 * constructor and newBuilder() copy values one to one. ADAPTER encodes the fields by tag.
 */
public final class BroadcastSendMessageResponseBody extends Message<BroadcastSendMessageResponseBody, BroadcastSendMessageResponseBody.Builder> {
    public static final ProtoAdapter<BroadcastSendMessageResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(BroadcastSendMessageResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Each field is nullable, and a reply decoded without a given tag leaves that field null;
     * readers should test for null before unboxing, for example before comparing status or
     * check_code to a number.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long server_message_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer status;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String extra_info;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long check_code;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String check_message;

    public BroadcastSendMessageResponseBody(Builder builder, ByteString unknownFields) {
        // Forwarding unknownFields keeps tags this schema lacks, so the reply can be encoded again
        // without losing them.
        super(ADAPTER, unknownFields);
        this.server_message_id = builder.server_message_id;
        this.status = builder.status;
        this.extra_info = builder.extra_info;
        this.check_code = builder.check_code;
        this.check_message = builder.check_message;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.server_message_id = server_message_id;
        builder.status = status;
        builder.extra_info = extra_info;
        builder.check_code = check_code;
        builder.check_message = check_message;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Setters only store the value and return the builder for chaining; none of them checks ranges
     * or null.
     */
    public static final class Builder extends Message.Builder<BroadcastSendMessageResponseBody, Builder> {
        public Long server_message_id;
        public Integer status;
        public String extra_info;
        public Long check_code;
        public String check_message;

        public Builder server_message_id(Long server_message_id) {
            this.server_message_id = server_message_id;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder extra_info(String extra_info) {
            this.extra_info = extra_info;
            return this;
        }

        public Builder check_code(Long check_code) {
            this.check_code = check_code;
            return this;
        }

        public Builder check_message(String check_message) {
            this.check_message = check_message;
            return this;
        }

        @Override
        public BroadcastSendMessageResponseBody build() {
            return new BroadcastSendMessageResponseBody(this, buildUnknownFields());
        }
    }
}
