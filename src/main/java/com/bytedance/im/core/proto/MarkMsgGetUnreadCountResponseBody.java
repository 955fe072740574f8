// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class MarkMsgGetUnreadCountResponseBody extends Message<MarkMsgGetUnreadCountResponseBody, MarkMsgGetUnreadCountResponseBody.Builder> {
    public static final ProtoAdapter<MarkMsgGetUnreadCountResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(MarkMsgGetUnreadCountResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationUnreadCount#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<ConversationUnreadCount> unread_counts;

    public MarkMsgGetUnreadCountResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.unread_counts = Internal.immutableCopyOf("unread_counts", builder.unread_counts);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.unread_counts = Internal.copyOf(unread_counts);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MarkMsgGetUnreadCountResponseBody, Builder> {
        public List<ConversationUnreadCount> unread_counts = Internal.newMutableList();

        public Builder unread_counts(List<ConversationUnreadCount> unread_counts) {
            Internal.checkElementsNotNull(unread_counts);
            this.unread_counts = unread_counts;
            return this;
        }

        @Override
        public MarkMsgGetUnreadCountResponseBody build() {
            return new MarkMsgGetUnreadCountResponseBody(this, buildUnknownFields());
        }
    }
}
