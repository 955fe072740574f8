// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Pairs a raw status number with a repeated ConversationInfoV2 list; the constructor couples
 * neither, so a non-zero status may still arrive alongside entries and an empty list says nothing
 * about status.
 */
public final class PreviewerGetConversationInfoListResponseBody extends Message<PreviewerGetConversationInfoListResponseBody, PreviewerGetConversationInfoListResponseBody.Builder> {
    public static final ProtoAdapter<PreviewerGetConversationInfoListResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(PreviewerGetConversationInfoListResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * A plain Integer, not decoded through any enum, so whatever number arrives passes through
     * unchanged; a negative value occupies ten bytes on the wire because INT32 varints are
     * sign-extended to 64 bits.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer status;

    /**
     * Each element is nested through ConversationInfoV2's ADAPTER, and the list keeps the order in
     * which entries arrived.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationInfoV2#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<ConversationInfoV2> conversation_info_list;

    public PreviewerGetConversationInfoListResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
        // Copies the list into an unmodifiable one and throws if it is null or holds a null;
        // status is taken as it is, null included.
        this.conversation_info_list = Internal.immutableCopyOf("conversation_info_list", builder.conversation_info_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        // Only the list needs a mutable copy; status is an immutable box and is shared.
        builder.conversation_info_list = Internal.copyOf(conversation_info_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PreviewerGetConversationInfoListResponseBody, Builder> {
        public Integer status;
        /**
         * Initialized empty, so a response built without setting it carries an empty list rather
         * than null.
         */
        public List<ConversationInfoV2> conversation_info_list = Internal.newMutableList();

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        /**
         * Throws on a null list or any null element, then keeps the caller's list object until
         * build() copies it.
         */
        public Builder conversation_info_list(List<ConversationInfoV2> conversation_info_list) {
            Internal.checkElementsNotNull(conversation_info_list);
            this.conversation_info_list = conversation_info_list;
            return this;
        }

        @Override
        public PreviewerGetConversationInfoListResponseBody build() {
            return new PreviewerGetConversationInfoListResponseBody(this, buildUnknownFields());
        }
    }
}
