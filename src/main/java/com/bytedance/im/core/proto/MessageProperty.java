// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Immutable protobuf message pairing a string key (tag 1) with a repeated list of PropertyItem
 * entries (tag 2). Instances are made through Builder and encoded or decoded by ADAPTER.
 */
public final class MessageProperty extends Message<MessageProperty, MessageProperty.Builder> {
    public static final ProtoAdapter<MessageProperty> ADAPTER = ProtoAdapter.newMessageAdapter(MessageProperty.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String key;

    /**
     * After construction this is an immutable list, never null; an absent repeated field yields an
     * empty list.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.PropertyItem#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<PropertyItem> items;

    public MessageProperty(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = builder.key;
        // immutableCopyOf rejects a null list or a null element, so a builder whose public items
        // field was set to null fails here at build time.
        this.items = Internal.immutableCopyOf("items", builder.items);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = key;
        // Internal.copyOf gives the builder a list it can append to even though this message's
        // list is immutable. The unknown fields are carried over so a rebuilt message keeps tags
        // this class does not declare.
        builder.items = Internal.copyOf(items);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MessageProperty, Builder> {
        public String key;
        public List<PropertyItem> items = Internal.newMutableList();

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        /**
         * Replaces the whole list rather than appending. checkElementsNotNull throws on a null
         * list or any null element, and the list is kept by reference until build() copies it.
         */
        public Builder items(List<PropertyItem> items) {
            Internal.checkElementsNotNull(items);
            this.items = items;
            return this;
        }

        @Override
        public MessageProperty build() {
            return new MessageProperty(this, buildUnknownFields());
        }
    }
}
