// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.Map;
import okio.ByteString;

/**
 * Carries a reply whose single field, tag 1, is a map from string keys to string values. The
 * Builder gathers the map, the constructor freezes a copy of it, and newBuilder hands back a fresh
 * mutable copy for editing.
 */
public final class GetConfigsResponseBody extends Message<GetConfigsResponseBody, GetConfigsResponseBody.Builder> {
    public static final ProtoAdapter<GetConfigsResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetConfigsResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final Map<String, String> configs;

    public GetConfigsResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Freezing a copy means later changes to the builder's map don't reach this message. A
        // null map, or a null key or value, makes the copy throw.
        this.configs = Internal.immutableCopyOf("configs", builder.configs);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.configs = Internal.copyOf(configs);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetConfigsResponseBody, Builder> {
        public Map<String, String> configs = Internal.newMutableMap();

        public Builder configs(Map<String, String> configs) {
            // Rejects a null map or any null key or value up front, then keeps the caller's map
            // itself.
            Internal.checkElementsNotNull(configs);
            this.configs = configs;
            return this;
        }

        @Override
        public GetConfigsResponseBody build() {
            return new GetConfigsResponseBody(this, buildUnknownFields());
        }
    }
}
