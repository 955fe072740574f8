/*
 * Holds a pair of strings, key at tag 1 and config at tag 2, as an immutable protobuf message
 * built on Wire. Instances come from a Builder or the constructors. The nested adapter turns them
 * to and from bytes and also backs Parcel support through CREATOR. Decoding fills a Builder tag by
 * tag and keeps any tag it does not recognise as unknown-field bytes, which encoding writes back
 * after the known fields, so those tags survive a decode and re-encode.
 */
package edu.drariza.config;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ExpandConfig extends AndroidMessage<ExpandConfig, ExpandConfig.Builder> {
    public static final ProtoAdapter<ExpandConfig> ADAPTER = new ProtoAdapter_ExpandConfig();

    /**
     * Must stay below ADAPTER: static fields initialise in textual order, so swapping them would
     * hand newCreator a null adapter.
     */
    public static final Parcelable.Creator<ExpandConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_CONFIG = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String key;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String config;

    /**
     * Starts with no unknown fields; null arguments stay null and are simply left out when
     * encoding or printing.
     */
    public ExpandConfig(String key, String config) {
        this(key, config, ByteString.EMPTY);
    }

    public ExpandConfig(String key, String config, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = key;
        this.config = config;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = key;
        builder.config = config;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ExpandConfig)) return false;
        ExpandConfig o = (ExpandConfig) other;
        // Unknown-field bytes take part in equality, so two messages with the same key and config
        // but different retained unknown tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(key, o.key)
                && Internal.equals(config, o.config);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed;
        // the parts are folded by multiplying by 37 before each addition.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (key != null ? key.hashCode() : 0);
            result = result * 37 + (config != null ? config.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (key != null) builder.append(", key=").append(key);
        if (config != null) builder.append(", config=").append(config);
        // Each non-null field adds a ", name=value" piece, and replace(0, 2, ...) swaps the first
        // leading comma and space for the class prefix, e.g. key a and config b give
        // ExpandConfig{key=a, config=b}.
        return builder.replace(0, 2, "ExpandConfig{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ExpandConfig, Builder> {
        public String key;

        public String config;

        /**
         * Fields default to empty strings, so a decoded message missing a tag holds "" rather than
         * null.
         */
        public Builder() {
            this.key = "";
            this.config = "";
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder config(String config) {
            this.config = config;
            return this;
        }

        @Override
        public ExpandConfig build() {
            return new ExpandConfig(key, config, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ExpandConfig extends ProtoAdapter<ExpandConfig> {
        public ProtoAdapter_ExpandConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, ExpandConfig.class);
        }

        @Override
        public int encodedSize(ExpandConfig value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.config)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ExpandConfig value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.config);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ExpandConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the end of this message; a repeated tag calls the
            // setter again, so the last value read wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.key(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.config(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Unknown tags skipped in the loop are collected between beginMessage and this call,
            // and are attached before building.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ExpandConfig redact(ExpandConfig value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
