// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

public final class MarkConversationReadResponseBody extends Message<MarkConversationReadResponseBody, MarkConversationReadResponseBody.Builder> {
    public static final ProtoAdapter<MarkConversationReadResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(MarkConversationReadResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long read_index;

    public MarkConversationReadResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.read_index = builder.read_index;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.read_index = read_index;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MarkConversationReadResponseBody, Builder> {
        public Long read_index;

        public Builder read_index(Long read_index) {
            this.read_index = read_index;
            return this;
        }

        @Override
        public MarkConversationReadResponseBody build() {
            return new MarkConversationReadResponseBody(this, buildUnknownFields());
        }
    }
}
