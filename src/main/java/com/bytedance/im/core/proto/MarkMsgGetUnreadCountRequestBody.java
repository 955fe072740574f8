// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class MarkMsgGetUnreadCountRequestBody extends Message<MarkMsgGetUnreadCountRequestBody, MarkMsgGetUnreadCountRequestBody.Builder> {
    public static final ProtoAdapter<MarkMsgGetUnreadCountRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(MarkMsgGetUnreadCountRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 1)
    public final List<String> conversation_ids;

    public MarkMsgGetUnreadCountRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_ids = Internal.immutableCopyOf("conversation_ids", builder.conversation_ids);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_ids = Internal.copyOf(conversation_ids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MarkMsgGetUnreadCountRequestBody, Builder> {
        public List<String> conversation_ids = Internal.newMutableList();

        public Builder conversation_ids(List<String> conversation_ids) {
            Internal.checkElementsNotNull(conversation_ids);
            this.conversation_ids = conversation_ids;
            return this;
        }

        @Override
        public MarkMsgGetUnreadCountRequestBody build() {
            return new MarkMsgGetUnreadCountRequestBody(this, buildUnknownFields());
        }
    }
}
