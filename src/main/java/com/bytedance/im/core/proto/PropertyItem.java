// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * One stored property value with its sender fields and create_time; all five fields are optional
 * and none is checked at build().
 */
public final class PropertyItem extends Message<PropertyItem, PropertyItem.Builder> {
    public static final ProtoAdapter<PropertyItem> ADAPTER = ProtoAdapter.newMessageAdapter(PropertyItem.class);
    private static final long serialVersionUID = 0L;

    /**
     * Plain string under tag 1; the class does not enforce uniqueness or format.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String idempotent_id;

    /**
     * sender and sec_sender are separate fields, and the code neither requires both nor checks
     * that they match.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long sender;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String sec_sender;

    /**
     * INT64 varint; the class attaches no unit or range to the number.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long create_time;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String value;

    /**
     * Copies each value by reference from the builder; all are immutable types, so the message
     * cannot change once constructed.
     */
    public PropertyItem(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.idempotent_id = builder.idempotent_id;
        this.sender = builder.sender;
        this.sec_sender = builder.sec_sender;
        this.create_time = builder.create_time;
        this.value = builder.value;
    }

    @Override
    public Builder newBuilder() {
        // Carries every field and the unknown fields into the new builder, so rebuilding after a
        // single change keeps the rest intact.
        Builder builder = new Builder();
        builder.idempotent_id = idempotent_id;
        builder.sender = sender;
        builder.sec_sender = sec_sender;
        builder.create_time = create_time;
        builder.value = value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Setters only assign and return this; a second call to the same setter replaces the earlier
     * value.
     */
    public static final class Builder extends Message.Builder<PropertyItem, Builder> {
        public String idempotent_id;
        public Long sender;
        public String sec_sender;
        public Long create_time;
        public String value;

        public Builder idempotent_id(String idempotent_id) {
            this.idempotent_id = idempotent_id;
            return this;
        }

        public Builder sender(Long sender) {
            this.sender = sender;
            return this;
        }

        public Builder sec_sender(String sec_sender) {
            this.sec_sender = sec_sender;
            return this;
        }

        public Builder create_time(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public PropertyItem build() {
            return new PropertyItem(this, buildUnknownFields());
        }
    }
}
