// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Wraps one nullable 64-bit user id as an immutable Wire message for a block-list check request.
 * The value passes from the Builder into a final field, ADAPTER encodes it under tag 1, and
 * newBuilder() copies it back.
 */
public final class CheckInBlockListRequestBody extends Message<CheckInBlockListRequestBody, CheckInBlockListRequestBody.Builder> {
    public static final ProtoAdapter<CheckInBlockListRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(CheckInBlockListRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * When left null, the id is omitted from the encoding, so the receiver sees the field as
     * absent rather than as zero.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long user_to_check;

    public CheckInBlockListRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_to_check = builder.user_to_check;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_to_check = user_to_check;
        // Unknown fields are copied too, so a rebuilt message keeps tags this schema does not
        // declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckInBlockListRequestBody, Builder> {
        public Long user_to_check;

        public Builder user_to_check(Long user_to_check) {
            this.user_to_check = user_to_check;
            return this;
        }

        @Override
        public CheckInBlockListRequestBody build() {
            return new CheckInBlockListRequestBody(this, buildUnknownFields());
        }
    }
}
