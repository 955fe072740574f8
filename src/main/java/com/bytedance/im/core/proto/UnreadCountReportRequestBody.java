// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Request with two optional fields, an int64 index and an int32 inbox value. With no collections,
 * building never throws on null, and if both are null the body encodes no field bytes.
 */
public final class UnreadCountReportRequestBody extends Message<UnreadCountReportRequestBody, UnreadCountReportRequestBody.Builder> {
    public static final ProtoAdapter<UnreadCountReportRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(UnreadCountReportRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Nullable Long; null leaves tag 1 out of the encoding.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long read_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer inbox_type;

    public UnreadCountReportRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.read_index = builder.read_index;
        this.inbox_type = builder.inbox_type;
    }

    @Override
    public Builder newBuilder() {
        // Copies both values and the unknown fields, so a decoded request rebuilt here re-encodes
        // any tags beyond 1 and 2.
        Builder builder = new Builder();
        builder.read_index = read_index;
        builder.inbox_type = inbox_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<UnreadCountReportRequestBody, Builder> {
        public Long read_index;
        public Integer inbox_type;

        public Builder read_index(Long read_index) {
            this.read_index = read_index;
            return this;
        }

        public Builder inbox_type(Integer inbox_type) {
            this.inbox_type = inbox_type;
            return this;
        }

        @Override
        public UnreadCountReportRequestBody build() {
            // No defaults are applied, so an unset inbox_type stays null in the built message.
            return new UnreadCountReportRequestBody(this, buildUnknownFields());
        }
    }
}
