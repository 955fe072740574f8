// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

public final class MarkMsgUnreadCountReportRequestBody extends Message<MarkMsgUnreadCountReportRequestBody, MarkMsgUnreadCountReportRequestBody.Builder> {
    public static final ProtoAdapter<MarkMsgUnreadCountReportRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(MarkMsgUnreadCountReportRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long read_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long min_index;

    public MarkMsgUnreadCountReportRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.read_index = builder.read_index;
        this.min_index = builder.min_index;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.read_index = read_index;
        builder.min_index = min_index;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MarkMsgUnreadCountReportRequestBody, Builder> {
        public String conversation_id;
        public Long read_index;
        public Long min_index;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder read_index(Long read_index) {
            this.read_index = read_index;
            return this;
        }

        public Builder min_index(Long min_index) {
            this.min_index = min_index;
            return this;
        }

        @Override
        public MarkMsgUnreadCountReportRequestBody build() {
            return new MarkMsgUnreadCountReportRequestBody(this, buildUnknownFields());
        }
    }
}
