// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

public final class MarkMessageResponseBody extends Message<MarkMessageResponseBody, MarkMessageResponseBody.Builder> {
    public static final ProtoAdapter<MarkMessageResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(MarkMessageResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long mark_count;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long operate_time;

    public MarkMessageResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.mark_count = builder.mark_count;
        this.operate_time = builder.operate_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.mark_count = mark_count;
        builder.operate_time = operate_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MarkMessageResponseBody, Builder> {
        public String conversation_id;
        public Long mark_count;
        public Long operate_time;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder mark_count(Long mark_count) {
            this.mark_count = mark_count;
            return this;
        }

        public Builder operate_time(Long operate_time) {
            this.operate_time = operate_time;
            return this;
        }

        @Override
        public MarkMessageResponseBody build() {
            return new MarkMessageResponseBody(this, buildUnknownFields());
        }
    }
}
