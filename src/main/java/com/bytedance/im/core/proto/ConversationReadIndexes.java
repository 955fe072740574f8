// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Immutable message that pairs a conversation id with a repeated list of ParticipantReadIndex
 * entries, each encoded by that type's own adapter under tag 2. The constructor freezes the
 * builder's list, and newBuilder() hands back an editable copy, so built instances never change.
 */
public final class ConversationReadIndexes extends Message<ConversationReadIndexes, ConversationReadIndexes.Builder> {
    public static final ProtoAdapter<ConversationReadIndexes> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationReadIndexes.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    /**
     * REPEATED message field: each element is written as its own length-delimited record keyed
     * 0x12, in list order.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ParticipantReadIndex#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<ParticipantReadIndex> indexes;

    public ConversationReadIndexes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        // Makes an unmodifiable copy. A null list fails here with an exception naming "indexes",
        // and a null element is rejected.
        this.indexes = Internal.immutableCopyOf("indexes", builder.indexes);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.indexes = Internal.copyOf(indexes);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationReadIndexes, Builder> {
        public String conversation_id;
        /**
         * Begins empty, so indexes.add(...) works without calling the setter first.
         */
        public List<ParticipantReadIndex> indexes = Internal.newMutableList();

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder indexes(List<ParticipantReadIndex> indexes) {
            // Rejects a null list or a null element immediately. The caller's list is kept by
            // reference until build() copies it.
            Internal.checkElementsNotNull(indexes);
            this.indexes = indexes;
            return this;
        }

        @Override
        public ConversationReadIndexes build() {
            return new ConversationReadIndexes(this, buildUnknownFields());
        }
    }
}
