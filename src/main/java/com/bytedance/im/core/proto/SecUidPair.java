// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

public final class SecUidPair extends Message<SecUidPair, SecUidPair.Builder> {
    public static final ProtoAdapter<SecUidPair> ADAPTER = ProtoAdapter.newMessageAdapter(SecUidPair.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long uid;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String sec_uid;

    /**
     * Takes the builder's values as they are at this moment, so later setter calls on the same
     * builder do not reach this instance.
     */
    public SecUidPair(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = builder.uid;
        this.sec_uid = builder.sec_uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.sec_uid = sec_uid;
        // Carries tags that this class does not declare into the builder, so a decode, edit and
        // re-encode round trip writes them back unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SecUidPair, Builder> {
        public Long uid;
        public String sec_uid;

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder sec_uid(String sec_uid) {
            this.sec_uid = sec_uid;
            return this;
        }

        @Override
        public SecUidPair build() {
            return new SecUidPair(this, buildUnknownFields());
        }
    }
}
