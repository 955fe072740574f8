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
 * Conversation summary holding a nested MessageBody, two counters, a repeated Participant list and
 * a string map. Nested messages are encoded with the ADAPTER fields named in their annotations,
 * which Wire resolves by reflection from the class and field names.
 */
public final class StrangerConversation extends Message<StrangerConversation, StrangerConversation.Builder> {
    public static final ProtoAdapter<StrangerConversation> ADAPTER = ProtoAdapter.newMessageAdapter(StrangerConversation.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    /**
     * The adapter is referenced by class and field name in a string. Renaming MessageBody or its
     * ADAPTER without updating this string breaks the adapter at runtime.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", tag = 3)
    public final MessageBody last_message;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
    public final Integer badge_count;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long unread;

    /**
     * Repeated nested message. Each Participant is written as its own tag-6 entry in list order,
     * so decoding keeps that order.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.Participant#ADAPTER", label = WireField.Label.REPEATED, tag = 6)
    public final List<Participant> participants;

    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final Map<String, String> ext;

    public StrangerConversation(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.last_message = builder.last_message;
        this.badge_count = builder.badge_count;
        this.unread = builder.unread;
        // Both collections become unmodifiable copies. A null list or map, or a null element, key
        // or value, throws here. last_message is stored by reference without a copy.
        this.participants = Internal.immutableCopyOf("participants", builder.participants);
        this.ext = Internal.immutableCopyOf("ext", builder.ext);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.last_message = last_message;
        builder.badge_count = badge_count;
        builder.unread = unread;
        // The two collections get fresh mutable copies while last_message is shared, so changing
        // the builder's list does not reach this message.
        builder.participants = Internal.copyOf(participants);
        builder.ext = Internal.copyOf(ext);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StrangerConversation, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public MessageBody last_message;
        public Integer badge_count;
        public Long unread;
        /**
         * Initialised empty, so add() and put() on the public fields work without calling the
         * setters.
         */
        public List<Participant> participants = Internal.newMutableList();
        public Map<String, String> ext = Internal.newMutableMap();

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public Builder last_message(MessageBody last_message) {
            this.last_message = last_message;
            return this;
        }

        public Builder badge_count(Integer badge_count) {
            this.badge_count = badge_count;
            return this;
        }

        public Builder unread(Long unread) {
            this.unread = unread;
            return this;
        }

        public Builder participants(List<Participant> participants) {
            // The null checks run when the list is set, but the list itself is kept by reference
            // until build() copies it. For example, an element added to it after
            // participants(list) but before build() ends up in the message.
            Internal.checkElementsNotNull(participants);
            this.participants = participants;
            return this;
        }

        public Builder ext(Map<String, String> ext) {
            Internal.checkElementsNotNull(ext);
            this.ext = ext;
            return this;
        }

        @Override
        public StrangerConversation build() {
            // The constructor copies the collections before the message is returned, so errors
            // from null elements surface from build() and not later at encode time.
            return new StrangerConversation(this, buildUnknownFields());
        }
    }
}
