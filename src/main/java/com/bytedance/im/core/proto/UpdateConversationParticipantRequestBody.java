// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.Map;
import okio.ByteString;

/**
 * Request to change one participant of one conversation. It carries the conversation's id, short
 * id and type, the user id, an int32 role, a string alias and a string map. Only the map is
 * validated; each of the six scalars may be null.
 */
public final class UpdateConversationParticipantRequestBody extends Message<UpdateConversationParticipantRequestBody, UpdateConversationParticipantRequestBody.Builder> {
    public static final ProtoAdapter<UpdateConversationParticipantRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(UpdateConversationParticipantRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long user_id;

    /**
     * Passed through as any int32. This class holds no table of valid roles and checks none.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 5)
    public final Integer role;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String alias;

    /**
     * Map entries under tag 7, each a string key and a string value. Neither may be null once the
     * message is built.
     */
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final Map<String, String> biz_ext;

    public UpdateConversationParticipantRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.user_id = builder.user_id;
        this.role = builder.role;
        this.alias = builder.alias;
        // Of all the assignments, only this copy can throw: a null map, or a null key or value,
        // fails here.
        this.biz_ext = Internal.immutableCopyOf("biz_ext", builder.biz_ext);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.user_id = user_id;
        builder.role = role;
        builder.alias = alias;
        // A mutable copy, so put() on the builder's map leaves this message's map unchanged. The
        // scalars are shared as they are.
        builder.biz_ext = Internal.copyOf(biz_ext);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<UpdateConversationParticipantRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public Long user_id;
        public Integer role;
        public String alias;
        /**
         * Empty mutable map by default, so a message built from a plain new Builder() has an
         * empty, non-null map.
         */
        public Map<String, String> biz_ext = Internal.newMutableMap();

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

        public Builder user_id(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder role(Integer role) {
            this.role = role;
            return this;
        }

        public Builder alias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder biz_ext(Map<String, String> biz_ext) {
            // The checks run now, yet the caller's own map is stored. A null value put into it
            // later is caught only by build().
            Internal.checkElementsNotNull(biz_ext);
            this.biz_ext = biz_ext;
            return this;
        }

        @Override
        public UpdateConversationParticipantRequestBody build() {
            // Unknown fields are bundled here, so tags brought in through newBuilder() from a
            // decoded message survive another encode.
            return new UpdateConversationParticipantRequestBody(this, buildUnknownFields());
        }
    }
}
