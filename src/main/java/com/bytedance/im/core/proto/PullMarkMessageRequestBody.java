// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable request body with five optional fields, each written under the tag in its annotation;
 * a null field is left out of the encoded bytes. RequestBody carries it under tag 708.
 */
public final class PullMarkMessageRequestBody extends Message<PullMarkMessageRequestBody, PullMarkMessageRequestBody.Builder> {
    public static final ProtoAdapter<PullMarkMessageRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(PullMarkMessageRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    /**
     * The adapter string is resolved by name at run time, so renaming ActionType or its ADAPTER
     * field breaks this field without a compile error.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ActionType#ADAPTER", tag = 2)
    public final ActionType action_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long cursor;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long limit;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 5)
    public final Boolean desc;

    /**
     * Takes the builder's values as they stand, with no checks; unknownFields keeps tags this
     * class does not declare, so they survive a decode and re-encode.
     */
    public PullMarkMessageRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.action_type = builder.action_type;
        this.cursor = builder.cursor;
        this.limit = builder.limit;
        this.desc = builder.desc;
    }

    @Override
    public Builder newBuilder() {
        // Every declared field and the unknown fields must be copied here; a field left out would
        // be silently lost by newBuilder().build().
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.action_type = action_type;
        builder.cursor = cursor;
        builder.limit = limit;
        builder.desc = desc;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PullMarkMessageRequestBody, Builder> {
        public String conversation_id;
        public ActionType action_type;
        public Long cursor;
        public Long limit;
        public Boolean desc;

        /**
         * Each setter stores the value and returns this for chaining; passing null clears the
         * field, so it is not encoded.
         */
        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder action_type(ActionType action_type) {
            this.action_type = action_type;
            return this;
        }

        public Builder cursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder limit(Long limit) {
            this.limit = limit;
            return this;
        }

        public Builder desc(Boolean desc) {
            this.desc = desc;
            return this;
        }

        @Override
        public PullMarkMessageRequestBody build() {
            return new PullMarkMessageRequestBody(this, buildUnknownFields());
        }
    }
}
