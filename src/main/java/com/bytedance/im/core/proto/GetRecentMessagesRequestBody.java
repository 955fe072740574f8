// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Carries a request with one optional 64-bit version under tag 1. It has the same shape as
 * GetConfigsRequestBody but its own class and ADAPTER, so the two are kept apart by type.
 */
public final class GetRecentMessagesRequestBody extends Message<GetRecentMessagesRequestBody, GetRecentMessagesRequestBody.Builder> {
    public static final ProtoAdapter<GetRecentMessagesRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetRecentMessagesRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long version;

    public GetRecentMessagesRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Left null when the builder never set it; unboxing it without a check would throw
        // NullPointerException.
        this.version = builder.version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.version = version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetRecentMessagesRequestBody, Builder> {
        public Long version;

        public Builder version(Long version) {
            this.version = version;
            return this;
        }

        @Override
        public GetRecentMessagesRequestBody build() {
            // Each call builds a fresh message from the current builder state and any unknown
            // fields added to the builder.
            return new GetRecentMessagesRequestBody(this, buildUnknownFields());
        }
    }
}
