// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

public final class MarkMsgUnreadCountReportResponseBody extends Message<MarkMsgUnreadCountReportResponseBody, MarkMsgUnreadCountReportResponseBody.Builder> {
    public static final ProtoAdapter<MarkMsgUnreadCountReportResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(MarkMsgUnreadCountReportResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long unread_count;

    public MarkMsgUnreadCountReportResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.unread_count = builder.unread_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.unread_count = unread_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MarkMsgUnreadCountReportResponseBody, Builder> {
        public String conversation_id;
        public Long unread_count;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder unread_count(Long unread_count) {
            this.unread_count = unread_count;
            return this;
        }

        @Override
        public MarkMsgUnreadCountReportResponseBody build() {
            return new MarkMsgUnreadCountReportResponseBody(this, buildUnknownFields());
        }
    }
}
