// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Response holding a raw status number, a repeated MessageBody list and a has_more flag; the three
 * are filled independently, so none of them implies anything about the others in this code.
 */
public final class PreviewerMessagesInConversationResponseBody extends Message<PreviewerMessagesInConversationResponseBody, PreviewerMessagesInConversationResponseBody.Builder> {
    public static final ProtoAdapter<PreviewerMessagesInConversationResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(PreviewerMessagesInConversationResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Kept as a plain Integer rather than an enum, so unknown status numbers survive decoding as
     * they are.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer status;

    /**
     * Each message is nested as its own length-delimited record through MessageBody's ADAPTER, and
     * the list keeps wire order.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<MessageBody> messages;

    /**
     * Null means not sent and is not written when encoding, which differs from an explicit false.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean has_more;

    public PreviewerMessagesInConversationResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
        // Unmodifiable copy that throws on a null list or a null element; status and has_more are
        // taken as they are.
        this.messages = Internal.immutableCopyOf("messages", builder.messages);
        this.has_more = builder.has_more;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        // Hands the builder a mutable copy so it can be extended without changing this message.
        builder.messages = Internal.copyOf(messages);
        builder.has_more = has_more;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PreviewerMessagesInConversationResponseBody, Builder> {
        public Integer status;
        /**
         * Begins empty, so a response built without messages carries an empty list, not null.
         */
        public List<MessageBody> messages = Internal.newMutableList();
        public Boolean has_more;

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        /**
         * Checks for a null list or null elements before storing the caller's list object.
         */
        public Builder messages(List<MessageBody> messages) {
            Internal.checkElementsNotNull(messages);
            this.messages = messages;
            return this;
        }

        public Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        @Override
        public PreviewerMessagesInConversationResponseBody build() {
            return new PreviewerMessagesInConversationResponseBody(this, buildUnknownFields());
        }
    }
}
