// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable request of three optional scalars: cursor and interval as INT64 (tags 1 and 2), and
 * new_user as INT32 (tag 3).
 */
public final class MessagesPerUserRequestBody extends Message<MessagesPerUserRequestBody, MessagesPerUserRequestBody.Builder> {
    public static final ProtoAdapter<MessagesPerUserRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(MessagesPerUserRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long cursor;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long interval;

    /**
     * Carried as an int32 rather than a boolean, so any integer is passed through as is; this
     * class defines no values for it.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer new_user;

    /**
     * Assigns the builder's values directly. No field is required, so a request built with nothing
     * set encodes to just its unknown fields.
     */
    public MessagesPerUserRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cursor = builder.cursor;
        this.interval = builder.interval;
        this.new_user = builder.new_user;
    }

    @Override
    public Builder newBuilder() {
        // Copies all three values and the unknown fields into a fresh builder. A changed copy can
        // then be made with newBuilder().cursor(x).build() while this instance stays as it is.
        Builder builder = new Builder();
        builder.cursor = cursor;
        builder.interval = interval;
        builder.new_user = new_user;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MessagesPerUserRequestBody, Builder> {
        public Long cursor;
        public Long interval;
        public Integer new_user;

        public Builder cursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder interval(Long interval) {
            this.interval = interval;
            return this;
        }

        public Builder new_user(Integer new_user) {
            this.new_user = new_user;
            return this;
        }

        /**
         * The setters perform no checks; null for any field leaves it out of the encoded bytes.
         */
        @Override
        public MessagesPerUserRequestBody build() {
            return new MessagesPerUserRequestBody(this, buildUnknownFields());
        }
    }
}
