// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * One property change with key, idempotent_id, value and remove flag; build() checks none of them,
 * so a key-less operation is accepted as well.
 */
public final class PropertyOperation extends Message<PropertyOperation, PropertyOperation.Builder> {
    public static final ProtoAdapter<PropertyOperation> ADAPTER = ProtoAdapter.newMessageAdapter(PropertyOperation.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String key;

    /**
     * Plain string; this class does not compare it with any other message's value.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String idempotent_id;

    /**
     * value and remove are independent here: setting remove to true does not clear value, and both
     * are encoded if both are set.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String value;

    /**
     * BOOL varint 0 or 1; null is not written, so an unset flag and false stay distinct after
     * decoding.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 4)
    public final Boolean remove;

    /**
     * Copies all four references; String and Boolean are immutable, so the operation is fixed once
     * built.
     */
    public PropertyOperation(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = builder.key;
        this.idempotent_id = builder.idempotent_id;
        this.value = builder.value;
        this.remove = builder.remove;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus unknown fields, so an operation can be altered and rebuilt
        // without losing anything it carried.
        Builder builder = new Builder();
        builder.key = key;
        builder.idempotent_id = idempotent_id;
        builder.value = value;
        builder.remove = remove;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * No field is required; each setter returns this so an operation can be assembled in a single
     * chained expression.
     */
    public static final class Builder extends Message.Builder<PropertyOperation, Builder> {
        public String key;
        public String idempotent_id;
        public String value;
        public Boolean remove;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder idempotent_id(String idempotent_id) {
            this.idempotent_id = idempotent_id;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder remove(Boolean remove) {
            this.remove = remove;
            return this;
        }

        @Override
        public PropertyOperation build() {
            return new PropertyOperation(this, buildUnknownFields());
        }
    }
}
