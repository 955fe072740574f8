// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Immutable response with two repeated fields, messages (tag 1) and conversation_badge_count (tag
 * 7), plus five optional INT64 or BOOL scalars in tags 2 to 6.
 */
public final class MessagesPerUserResponseBody extends Message<MessagesPerUserResponseBody, MessagesPerUserResponseBody.Builder> {
    public static final ProtoAdapter<MessagesPerUserResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(MessagesPerUserResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Empty, never null, when the peer sends no entries; elements appear in decoded order.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<MessageBody> messages;

    /**
     * next_cursor, next_conversation_version, next_cmd_index and next_interval are four
     * independent INT64 fields. Each is null when absent, so reading one says nothing about the
     * others.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long next_cursor;

    /**
     * A boxed BOOL, so a missing flag is null rather than false. Test it with
     * Boolean.TRUE.equals(has_more) or an explicit null check.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean has_more;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long next_conversation_version;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long next_cmd_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 6)
    public final Long next_interval;

    /**
     * The second repeated field behaves like messages: an immutable list that is empty when
     * nothing was sent.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationBadgeCountInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 7)
    public final List<ConversationBadgeCountInfo> conversation_badge_count;

    /**
     * Both lists pass through immutableCopyOf, which throws if either builder list is null or
     * contains a null and names the field in the exception. The scalars are assigned as is.
     */
    public MessagesPerUserResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.messages = Internal.immutableCopyOf("messages", builder.messages);
        this.next_cursor = builder.next_cursor;
        this.has_more = builder.has_more;
        this.next_conversation_version = builder.next_conversation_version;
        this.next_cmd_index = builder.next_cmd_index;
        this.next_interval = builder.next_interval;
        this.conversation_badge_count = Internal.immutableCopyOf("conversation_badge_count", builder.conversation_badge_count);
    }

    @Override
    public Builder newBuilder() {
        // Each list is copied for the builder, so adding to builder.messages or
        // builder.conversation_badge_count does not change this message.
        Builder builder = new Builder();
        builder.messages = Internal.copyOf(messages);
        builder.next_cursor = next_cursor;
        builder.has_more = has_more;
        builder.next_conversation_version = next_conversation_version;
        builder.next_cmd_index = next_cmd_index;
        builder.next_interval = next_interval;
        builder.conversation_badge_count = Internal.copyOf(conversation_badge_count);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Both list fields start as empty mutable lists, so code can append with
     * builder.messages.add(...) without calling the setter first.
     */
    public static final class Builder extends Message.Builder<MessagesPerUserResponseBody, Builder> {
        public List<MessageBody> messages = Internal.newMutableList();
        public Long next_cursor;
        public Boolean has_more;
        public Long next_conversation_version;
        public Long next_cmd_index;
        public Long next_interval;
        public List<ConversationBadgeCountInfo> conversation_badge_count = Internal.newMutableList();

        public Builder messages(List<MessageBody> messages) {
            Internal.checkElementsNotNull(messages);
            this.messages = messages;
            return this;
        }

        public Builder next_cursor(Long next_cursor) {
            this.next_cursor = next_cursor;
            return this;
        }

        public Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        public Builder next_conversation_version(Long next_conversation_version) {
            this.next_conversation_version = next_conversation_version;
            return this;
        }

        public Builder next_cmd_index(Long next_cmd_index) {
            this.next_cmd_index = next_cmd_index;
            return this;
        }

        public Builder next_interval(Long next_interval) {
            this.next_interval = next_interval;
            return this;
        }

        /**
         * Like messages(), replaces the list after rejecting a null list or a null element;
         * build() makes the immutable copy.
         */
        public Builder conversation_badge_count(List<ConversationBadgeCountInfo> conversation_badge_count) {
            Internal.checkElementsNotNull(conversation_badge_count);
            this.conversation_badge_count = conversation_badge_count;
            return this;
        }

        /**
         * Scalars left unset become null fields in the result; no field is required.
         */
        @Override
        public MessagesPerUserResponseBody build() {
            return new MessagesPerUserResponseBody(this, buildUnknownFields());
        }
    }
}
