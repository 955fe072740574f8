// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Immutable protobuf payload of two optional strings, tplv and format, and two repeated string
 * lists, params and urls. It is made through the nested Builder and encoded or decoded by ADAPTER;
 * list fields are frozen copies on the message and mutable lists on the builder.
 */
public final class ImgOption extends Message<ImgOption, ImgOption.Builder> {
    public static final ProtoAdapter<ImgOption> ADAPTER = ProtoAdapter.newMessageAdapter(ImgOption.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String tplv;

    /**
     * Each string in params goes on the wire as its own tag-2 record in list order, and a missing
     * field decodes to an empty list.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    public final List<String> params;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String format;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 4)
    public final List<String> urls;

    public ImgOption(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tplv = builder.tplv;
        // Both lists pass through immutableCopyOf, which fails on a null list or a null element,
        // so every element of params and urls is non-null.
        this.params = Internal.immutableCopyOf("params", builder.params);
        this.format = builder.format;
        this.urls = Internal.immutableCopyOf("urls", builder.urls);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tplv = tplv;
        // Lists are copied back into mutable form so a caller can add params or urls before
        // rebuilding.
        builder.params = Internal.copyOf(params);
        builder.format = format;
        builder.urls = Internal.copyOf(urls);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ImgOption, Builder> {
        public String tplv;
        public List<String> params = Internal.newMutableList();
        public String format;
        public List<String> urls = Internal.newMutableList();

        public Builder tplv(String tplv) {
            this.tplv = tplv;
            return this;
        }

        public Builder params(List<String> params) {
            // Rejects nulls now, then keeps the caller's list itself; build() makes the frozen
            // copy.
            Internal.checkElementsNotNull(params);
            this.params = params;
            return this;
        }

        public Builder format(String format) {
            this.format = format;
            return this;
        }

        public Builder urls(List<String> urls) {
            Internal.checkElementsNotNull(urls);
            this.urls = urls;
            return this;
        }

        @Override
        public ImgOption build() {
            return new ImgOption(this, buildUnknownFields());
        }
    }
}
