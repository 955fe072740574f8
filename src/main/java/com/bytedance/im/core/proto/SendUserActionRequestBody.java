// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.Map;
import okio.ByteString;

/**
 * Five tags: three conversation fields, an action enum and a string map. The scalar and enum
 * fields are null when absent. extra is empty, never null, after construction.
 */
public final class SendUserActionRequestBody extends Message<SendUserActionRequestBody, SendUserActionRequestBody.Builder> {
    public static final ProtoAdapter<SendUserActionRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(SendUserActionRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    /**
     * Encoded through UserActionType's ADAPTER named in the annotation. Null when unset, in which
     * case tag 4 is left out of the encoded bytes.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.UserActionType#ADAPTER", tag = 4)
    public final UserActionType action_type;

    /**
     * map<string,string> on tag 5. Neither keys nor values may be null.
     */
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final Map<String, String> extra;

    public SendUserActionRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.action_type = builder.action_type;
        // Throws NullPointerException if the builder's map was set to null, and
        // IllegalArgumentException if any key or value is null. Otherwise the message holds an
        // unmodifiable copy, independent of the builder.
        this.extra = Internal.immutableCopyOf("extra", builder.extra);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.action_type = action_type;
        // The stored map is unmodifiable, so the builder receives a mutable copy that it may edit
        // without touching this message.
        builder.extra = Internal.copyOf(extra);
        // Keeps undeclared tags so that a decode, edit and re-encode round trip writes them back.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SendUserActionRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public UserActionType action_type;
        /**
         * Starts empty and mutable, so builder.extra.put(k, v) works without calling the setter.
         */
        public Map<String, String> extra = Internal.newMutableMap();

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

        public Builder action_type(UserActionType action_type) {
            this.action_type = action_type;
            return this;
        }

        public Builder extra(Map<String, String> extra) {
            // Fails at once on a null map or a null key or value. The caller's map is stored
            // without copying, so the caller's later edits are still seen until build() copies it.
            Internal.checkElementsNotNull(extra);
            this.extra = extra;
            return this;
        }

        @Override
        public SendUserActionRequestBody build() {
            // Nothing is validated here beyond the extra map rules applied during construction.
            return new SendUserActionRequestBody(this, buildUnknownFields());
        }
    }
}
