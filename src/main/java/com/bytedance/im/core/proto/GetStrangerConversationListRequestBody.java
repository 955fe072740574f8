// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Carries a request with two optional 64-bit values, cursor (tag 1) and count (tag 2). The Builder
 * collects them and build() creates the immutable message. newBuilder copies both back, so one
 * request can be edited into the next.
 */
public final class GetStrangerConversationListRequestBody extends Message<GetStrangerConversationListRequestBody, GetStrangerConversationListRequestBody.Builder> {
    public static final ProtoAdapter<GetStrangerConversationListRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetStrangerConversationListRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long cursor;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long count;

    public GetStrangerConversationListRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Neither value is range-checked, so a negative or zero count, or a null cursor, passes
        // through unchanged.
        this.cursor = builder.cursor;
        this.count = builder.count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cursor = cursor;
        builder.count = count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetStrangerConversationListRequestBody, Builder> {
        public Long cursor;
        public Long count;

        public Builder cursor(Long cursor) {
            // Returns this builder so calls chain, for example new
            // Builder().cursor(0L).count(20L).build().
            this.cursor = cursor;
            return this;
        }

        public Builder count(Long count) {
            // Accepts null, which clears any earlier value rather than keeping it.
            this.count = count;
            return this;
        }

        @Override
        public GetStrangerConversationListRequestBody build() {
            return new GetStrangerConversationListRequestBody(this, buildUnknownFields());
        }
    }
}
