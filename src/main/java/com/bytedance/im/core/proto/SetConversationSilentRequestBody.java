// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Request carrying one conversation's id, short id and type, an integer silent value and a
 * Boolean. All fields are boxed and optional, and the constructor copies them without validation.
 */
public final class SetConversationSilentRequestBody extends Message<SetConversationSilentRequestBody, SetConversationSilentRequestBody.Builder> {
    public static final ProtoAdapter<SetConversationSilentRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(SetConversationSilentRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    /**
     * The int32 is passed through as given. No range is checked in this class, so any int,
     * including a negative one, is encoded.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
    public final Integer silent;

    /**
     * Nullable Boolean under tag 5. Null leaves the tag out of the encoding entirely.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 5)
    public final Boolean propagation;

    /**
     * There are no collections here, so construction is plain assignment and never throws on null
     * fields.
     */
    public SetConversationSilentRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.silent = builder.silent;
        this.propagation = builder.propagation;
    }

    @Override
    public Builder newBuilder() {
        // Every field is an immutable value, so sharing references between this builder and the
        // message has no effect on the message. Unknown fields are re-added so that a decoded
        // request rebuilt through this builder still carries tags this class does not declare.
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.silent = silent;
        builder.propagation = propagation;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SetConversationSilentRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public Integer silent;
        public Boolean propagation;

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

        public Builder silent(Integer silent) {
            this.silent = silent;
            return this;
        }

        public Builder propagation(Boolean propagation) {
            this.propagation = propagation;
            return this;
        }

        @Override
        public SetConversationSilentRequestBody build() {
            // No required-field check is made. A request with only conversation_id set, for
            // example, builds with the other four fields null.
            return new SetConversationSilentRequestBody(this, buildUnknownFields());
        }
    }
}
