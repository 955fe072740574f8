/*
 * Defines an immutable protobuf message carrying one optional string, config_id, under tag 1,
 * built on the Wire runtime. Instances come from the constructors or from Builder, whose build
 * passes the collected unknown fields along. The nested adapter sizes, encodes, decodes and
 * redacts instances, and CREATOR reuses that adapter, so Android parceling goes through the same
 * encoding. Unknown fields read while decoding are kept on the instance, written back on encode,
 * and counted in equals and hashCode.
 */
package edu.drariza.common;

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

public final class RoomCustomInfo extends AndroidMessage<RoomCustomInfo, RoomCustomInfo.Builder> {
    public static final ProtoAdapter<RoomCustomInfo> ADAPTER;
    public static final Parcelable.Creator<RoomCustomInfo> CREATOR;
    public static final String DEFAULT_CONFIG_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String config_id;

    public RoomCustomInfo(String config_id) {
        // Carries no unknown fields; a null config_id stays null here, unlike Builder, which
        // starts from the empty string.
        this(config_id, ByteString.EMPTY);
    }

    public RoomCustomInfo(String config_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.config_id = config_id;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.config_id = this.config_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RoomCustomInfo)) {
            return false;
        } else {
            RoomCustomInfo o = (RoomCustomInfo) other;
            // Unknown fields are compared first, so two instances with the same config_id but
            // different unrecognised bytes are not equal.
            return !this.unknownFields().equals(o.unknownFields()) ? false : Internal.equals(this.config_id, o.config_id);
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // result that happens to be 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.config_id != null ? this.config_id.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.config_id != null) {
            builder.append(", config_id=");
            builder.append(this.config_id);
        }

        // Each present field is prefixed with ", " and the replace swaps those first two
        // characters for the header: config_id "a" gives ", config_id=a", then
        // RoomCustomInfo{config_id=a}; with config_id null the builder is empty and the result is
        // RoomCustomInfo{}.
        return builder.replace(0, 2, "RoomCustomInfo{").append('}').toString();
    }

    static {
        // ADAPTER is assigned before CREATOR because newCreator takes it.
        ADAPTER = new ProtoAdapter_RoomCustomInfo();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    private static final class ProtoAdapter_RoomCustomInfo extends ProtoAdapter<RoomCustomInfo> {
        ProtoAdapter_RoomCustomInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, RoomCustomInfo.class);
        }

        public int encodedSize(RoomCustomInfo value) {
            // Must add up to exactly what encode writes: the tagged string plus the raw
            // unknown-field bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_id) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RoomCustomInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_id);
            writer.writeBytes(value.unknownFields());
        }

        public RoomCustomInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message; unknown fields skipped since beginMessage are
                // attached before building.
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the last value wins because the builder
                        // field is overwritten.
                        builder.config_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
        }

        public RoomCustomInfo redact(RoomCustomInfo value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped; config_id is kept as is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RoomCustomInfo, Builder> {
        /**
         * Starts as the empty string, so a decoded message without tag 1 has config_id "" rather
         * than null.
         */
        public String config_id = "";

        public Builder() {
        }

        public RoomCustomInfo build() {
            return new RoomCustomInfo(this.config_id, super.buildUnknownFields());
        }

        public Builder config_id(String config_id) {
            this.config_id = config_id;
            return this;
        }
    }
}
