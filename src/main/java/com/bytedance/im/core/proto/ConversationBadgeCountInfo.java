// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

public final class ConversationBadgeCountInfo extends Message<ConversationBadgeCountInfo, ConversationBadgeCountInfo.Builder> {
    public static final ProtoAdapter<ConversationBadgeCountInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationBadgeCountInfo.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    /**
     * Tag 2 varint: a badge_count of 3 goes on the wire as 0x10 0x03, since the key is (2 << 3) |
     * 0. A null value is left out of the encoding entirely.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer badge_count;

    public ConversationBadgeCountInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.badge_count = builder.badge_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.badge_count = badge_count;
        // Carries over the bytes of fields this class has no tag for, so decoding, editing and
        // re-encoding keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationBadgeCountInfo, Builder> {
        public String conversation_id;
        public Integer badge_count;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder badge_count(Integer badge_count) {
            this.badge_count = badge_count;
            return this;
        }

        @Override
        public ConversationBadgeCountInfo build() {
            return new ConversationBadgeCountInfo(this, buildUnknownFields());
        }
    }
}
