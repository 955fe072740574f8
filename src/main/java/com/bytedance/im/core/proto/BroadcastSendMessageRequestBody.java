// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import java.util.Map;
import okio.ByteString;

/**
 * Carries a broadcast send request as an immutable Wire message: the target conversation, the
 * content and message type, a client message id, a string map of extras and a list of mentioned
 * user ids. Values go into the Builder, and build() hands it to the constructor, which freezes the
 * map and the list into read-only copies. ADAPTER encodes the fields by their tag numbers.
 * newBuilder() reverses the step with fresh mutable copies, so a request can be edited and rebuilt
 * without touching the original.
 */
public final class BroadcastSendMessageRequestBody extends Message<BroadcastSendMessageRequestBody, BroadcastSendMessageRequestBody.Builder> {
    public static final ProtoAdapter<BroadcastSendMessageRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(BroadcastSendMessageRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String content;

    /**
     * The map field is encoded as one key/value entry per pair under tag 5; being a Java map, each
     * key appears at most once, and putting the same key again replaces the earlier value.
     */
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final Map<String, String> ext;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 6)
    public final Integer message_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String client_message_id;

    /**
     * Mentioned user ids are repeated INT64 values; the list may be empty, and after the setter's
     * check it holds no null elements.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 8)
    public final List<Long> mentioned_users;

    public BroadcastSendMessageRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.content = builder.content;
        // Freezing the map here means later puts on the builder's map do not reach this message; a
        // null map, key or value makes construction throw.
        this.ext = Internal.immutableCopyOf("ext", builder.ext);
        this.message_type = builder.message_type;
        this.client_message_id = builder.client_message_id;
        this.mentioned_users = Internal.immutableCopyOf("mentioned_users", builder.mentioned_users);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.content = content;
        builder.ext = Internal.copyOf(ext);
        builder.message_type = message_type;
        builder.client_message_id = client_message_id;
        builder.mentioned_users = Internal.copyOf(mentioned_users);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<BroadcastSendMessageRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public String content;
        /**
         * Map and list fields start as empty mutable containers, so a builder that never sets them
         * still builds, with empty values rather than null.
         */
        public Map<String, String> ext = Internal.newMutableMap();
        public Integer message_type;
        public String client_message_id;
        public List<Long> mentioned_users = Internal.newMutableList();

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder ext(Map<String, String> ext) {
            // Rejects a map with a null key or value up front; the map itself is then stored
            // without a copy, so changes the caller makes to it before build() still reach the
            // request.
            Internal.checkElementsNotNull(ext);
            this.ext = ext;
            return this;
        }

        public Builder message_type(Integer message_type) {
            this.message_type = message_type;
            return this;
        }

        public Builder client_message_id(String client_message_id) {
            this.client_message_id = client_message_id;
            return this;
        }

        public Builder mentioned_users(List<Long> mentioned_users) {
            // The same check is applied to the id list, so a null entry throws here instead of
            // failing later in build().
            Internal.checkElementsNotNull(mentioned_users);
            this.mentioned_users = mentioned_users;
            return this;
        }

        @Override
        public BroadcastSendMessageRequestBody build() {
            // build() enforces no required fields, so any mix of unset scalars still yields a
            // message.
            return new BroadcastSendMessageRequestBody(this, buildUnknownFields());
        }
    }
}
