// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * One user given by a numeric id and a string id, plus an int64 time value. All three are optional
 * and nullable. It is used as the element type of the repeated members field in
 * UpdateParticipantSilentRequestBody.
 */
public final class SilentMember extends Message<SilentMember, SilentMember.Builder> {
    public static final ProtoAdapter<SilentMember> ADAPTER = ProtoAdapter.newMessageAdapter(SilentMember.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long user_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String sec_uid;

    /**
     * int64 encoded as a varint. This class enforces no unit or range.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long silent_time;

    public SilentMember(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = builder.user_id;
        this.sec_uid = builder.sec_uid;
        this.silent_time = builder.silent_time;
    }

    @Override
    public Builder newBuilder() {
        // Plain field copy. Unknown fields are carried over, so a member decoded from a message
        // with extra tags keeps them when re-encoded.
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.sec_uid = sec_uid;
        builder.silent_time = silent_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SilentMember, Builder> {
        public Long user_id;
        public String sec_uid;
        public Long silent_time;

        public Builder user_id(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder sec_uid(String sec_uid) {
            this.sec_uid = sec_uid;
            return this;
        }

        public Builder silent_time(Long silent_time) {
            this.silent_time = silent_time;
            return this;
        }

        @Override
        public SilentMember build() {
            // Builds with whatever was set. Either id may be null, and nothing checks that at
            // least one is present.
            return new SilentMember(this, buildUnknownFields());
        }
    }
}
