// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Five optional user fields under tags 1 to 5; each can be null independently, and null fields are
 * skipped when encoding.
 */
public final class Profile extends Message<Profile, Profile.Builder> {
    public static final ProtoAdapter<Profile> ADAPTER = ProtoAdapter.newMessageAdapter(Profile.class);
    private static final long serialVersionUID = 0L;

    /**
     * INT64 varint, so a negative id would take ten bytes on the wire.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long user_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String nick_name;

    /**
     * Keep the name protrait as it stands: the Java field name and builder method both use it,
     * while the wire only carries tag 3, so renaming the Java field alone would not change encoded
     * bytes but would break callers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String protrait;

    /**
     * Both ext-info fields are opaque strings to this class; it neither parses nor checks their
     * contents.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String basic_ext_info;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String detail_ext_info;

    /**
     * Copies all five references from the builder; Long and String are immutable, so the message
     * is fixed once built.
     */
    public Profile(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = builder.user_id;
        this.nick_name = builder.nick_name;
        this.protrait = builder.protrait;
        this.basic_ext_info = builder.basic_ext_info;
        this.detail_ext_info = builder.detail_ext_info;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields, so a round trip through the builder loses
        // nothing.
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.nick_name = nick_name;
        builder.protrait = protrait;
        builder.basic_ext_info = basic_ext_info;
        builder.detail_ext_info = detail_ext_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Setters neither validate nor trim, and each returns this so calls can be chained in any
     * order.
     */
    public static final class Builder extends Message.Builder<Profile, Builder> {
        public Long user_id;
        public String nick_name;
        public String protrait;
        public String basic_ext_info;
        public String detail_ext_info;

        public Builder user_id(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder nick_name(String nick_name) {
            this.nick_name = nick_name;
            return this;
        }

        public Builder protrait(String protrait) {
            this.protrait = protrait;
            return this;
        }

        public Builder basic_ext_info(String basic_ext_info) {
            this.basic_ext_info = basic_ext_info;
            return this;
        }

        public Builder detail_ext_info(String detail_ext_info) {
            this.detail_ext_info = detail_ext_info;
            return this;
        }

        @Override
        public Profile build() {
            return new Profile(this, buildUnknownFields());
        }
    }
}
