// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

public final class MarkAllConversationsReadRequestBody extends Message<MarkAllConversationsReadRequestBody, MarkAllConversationsReadRequestBody.Builder> {
    public static final ProtoAdapter<MarkAllConversationsReadRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(MarkAllConversationsReadRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer inbox_type;

    public MarkAllConversationsReadRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.inbox_type = builder.inbox_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.inbox_type = inbox_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MarkAllConversationsReadRequestBody, Builder> {
        public Integer inbox_type;

        public Builder inbox_type(Integer inbox_type) {
            this.inbox_type = inbox_type;
            return this;
        }

        @Override
        public MarkAllConversationsReadRequestBody build() {
            return new MarkAllConversationsReadRequestBody(this, buildUnknownFields());
        }
    }
}
