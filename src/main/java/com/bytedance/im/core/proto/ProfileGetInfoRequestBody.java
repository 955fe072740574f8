// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Single-field request asking for one profile by userid.
 */
public final class ProfileGetInfoRequestBody extends Message<ProfileGetInfoRequestBody, ProfileGetInfoRequestBody.Builder> {
    public static final ProtoAdapter<ProfileGetInfoRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(ProfileGetInfoRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Spelled userid here while Profile uses user_id; only tag 1 matters on the wire, so the
     * difference affects Java callers alone.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long userid;

    /**
     * No check is made, so a request with userid null builds and encodes to no bytes besides
     * unknown fields.
     */
    public ProfileGetInfoRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userid = builder.userid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userid = userid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ProfileGetInfoRequestBody, Builder> {
        public Long userid;

        public Builder userid(Long userid) {
            this.userid = userid;
            return this;
        }

        @Override
        public ProfileGetInfoRequestBody build() {
            return new ProfileGetInfoRequestBody(this, buildUnknownFields());
        }
    }
}
