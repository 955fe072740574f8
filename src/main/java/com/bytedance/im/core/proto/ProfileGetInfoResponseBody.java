// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Response wrapping a single nested Profile under tag 1, encoded as a length-delimited embedded
 * message.
 */
public final class ProfileGetInfoResponseBody extends Message<ProfileGetInfoResponseBody, ProfileGetInfoResponseBody.Builder> {
    public static final ProtoAdapter<ProfileGetInfoResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(ProfileGetInfoResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Decoded through Profile's ADAPTER; null when the sender left it out.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.Profile#ADAPTER", tag = 1)
    public final Profile profile;

    public ProfileGetInfoResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.profile = builder.profile;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Shares the same Profile instance with the builder, which is harmless because Profile's
        // fields are final.
        builder.profile = profile;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ProfileGetInfoResponseBody, Builder> {
        public Profile profile;

        public Builder profile(Profile profile) {
            this.profile = profile;
            return this;
        }

        @Override
        public ProfileGetInfoResponseBody build() {
            return new ProfileGetInfoResponseBody(this, buildUnknownFields());
        }
    }
}
