// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable response pairing an INT32 status (tag 1) with a single nested MessageBody (tag 2).
 */
public final class ModifyMessagePropertyResponseBody extends Message<ModifyMessagePropertyResponseBody, ModifyMessagePropertyResponseBody.Builder> {
    public static final ProtoAdapter<ModifyMessagePropertyResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(ModifyMessagePropertyResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Boxed, so an absent status reads as null. No status values are defined here, so callers
     * interpret the number themselves.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer status;

    /**
     * A nested message encoded through MessageBody.ADAPTER; null when the response carries none.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", tag = 2)
    public final MessageBody msg;

    public ModifyMessagePropertyResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
        this.msg = builder.msg;
    }

    @Override
    public Builder newBuilder() {
        // Both fields are assigned by reference, so the new builder holds the same MessageBody
        // instance, not a copy.
        Builder builder = new Builder();
        builder.status = status;
        builder.msg = msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ModifyMessagePropertyResponseBody, Builder> {
        public Integer status;
        public MessageBody msg;

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder msg(MessageBody msg) {
            this.msg = msg;
            return this;
        }

        /**
         * Performs no checks: a response with neither field set still builds, and encodes to only
         * its unknown fields.
         */
        @Override
        public ModifyMessagePropertyResponseBody build() {
            return new ModifyMessagePropertyResponseBody(this, buildUnknownFields());
        }
    }
}
