// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable message of seven optional scalar fields: user_id, sort_order, role, silent and
 * silent_time as numbers, and alias and sec_uid as strings.
 */
public final class Participant extends Message<Participant, Participant.Builder> {
    public static final ProtoAdapter<Participant> ADAPTER = ProtoAdapter.newMessageAdapter(Participant.class);
    private static final long serialVersionUID = 0L;

    /**
     * user_id (INT64, tag 1) and sec_uid (STRING, tag 5) are separate fields. Either may be null,
     * and nothing in this class ties one to the other.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long user_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long sort_order;

    /**
     * role is a raw INT32, not an enum, so any number decodes unchanged and this class gives it no
     * named values.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer role;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String alias;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String sec_uid;

    /**
     * silent is an INT32 and silent_time an INT64 (tags 6 and 7). They are independent optional
     * fields, so one can be set while the other is null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 6)
    public final Integer silent;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 7)
    public final Long silent_time;

    /**
     * Copies the seven builder fields verbatim; no field is required and none is validated.
     */
    public Participant(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = builder.user_id;
        this.sort_order = builder.sort_order;
        this.role = builder.role;
        this.alias = builder.alias;
        this.sec_uid = builder.sec_uid;
        this.silent = builder.silent;
        this.silent_time = builder.silent_time;
    }

    @Override
    public Builder newBuilder() {
        // Produces a builder holding the same seven values plus the unknown fields. A changed
        // participant can then be made with newBuilder().alias(x).build() while this instance
        // keeps its values.
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.sort_order = sort_order;
        builder.role = role;
        builder.alias = alias;
        builder.sec_uid = sec_uid;
        builder.silent = silent;
        builder.silent_time = silent_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * All fields start null, and each setter overwrites one field and returns this; passing null
     * clears that field.
     */
    public static final class Builder extends Message.Builder<Participant, Builder> {
        public Long user_id;
        public Long sort_order;
        public Integer role;
        public String alias;
        public String sec_uid;
        public Integer silent;
        public Long silent_time;

        public Builder user_id(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder sort_order(Long sort_order) {
            this.sort_order = sort_order;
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

        public Builder sec_uid(String sec_uid) {
            this.sec_uid = sec_uid;
            return this;
        }

        public Builder silent(Integer silent) {
            this.silent = silent;
            return this;
        }

        public Builder silent_time(Long silent_time) {
            this.silent_time = silent_time;
            return this;
        }

        /**
         * Builds a new immutable Participant from the builder's current state and any unknown
         * fields gathered during decoding.
         */
        @Override
        public Participant build() {
            return new Participant(this, buildUnknownFields());
        }
    }
}
