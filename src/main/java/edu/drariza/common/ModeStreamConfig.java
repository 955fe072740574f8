/*
 * Defines an immutable Wire protobuf message that pairs a UserPerformanceMode with a nested
 * StreamConfig message. Instances are built directly, through the Builder, or by the nested
 * adapter's decode, and newBuilder turns an instance back into a Builder. The static ADAPTER
 * encodes the mode under tag 1, hands the nested message to StreamConfig.ADAPTER under tag 2, and
 * keeps unrecognised tags as unknown-field bytes that are written back on encode. CREATOR parcels
 * through the same adapter.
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

public final class ModeStreamConfig extends AndroidMessage<ModeStreamConfig, ModeStreamConfig.Builder> {
    public static final ProtoAdapter<ModeStreamConfig> ADAPTER;
    public static final Parcelable.Creator<ModeStreamConfig> CREATOR;
    /**
     * Same value the Builder starts with, so decoded input without tag 1 yields this mode.
     */
    public static final UserPerformanceMode DEFAULT_MODE = UserPerformanceMode.UserPerformanceModeNormal;
    private static final long serialVersionUID = 0;
    /**
     * Tags are mode 1 and stream_config 2. The adapter methods below repeat these numbers, so they
     * have to change together.
     */
    @WireField(adapter = "edu.drariza.common.UserPerformanceMode#ADAPTER", tag = 1)
    public final UserPerformanceMode mode;
    @WireField(adapter = "edu.drariza.common.StreamConfig#ADAPTER", tag = 2)
    public final StreamConfig stream_config;

    /**
     * The nested StreamConfig reference is handed over as is, without a copy.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mode = this.mode;
        builder.stream_config = this.stream_config;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ModeStreamConfig)) {
            return false;
        }
        ModeStreamConfig modeStreamConfig = (ModeStreamConfig) obj;
        // Unknown-field bytes take part in equality, and Internal.equals treats two null fields as
        // equal.
        if (unknownFields().equals(modeStreamConfig.unknownFields()) && Internal.equals(this.mode, modeStreamConfig.mode) && Internal.equals(this.stream_config, modeStreamConfig.stream_config)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed, so a true hash of 0 is recomputed on every
        // call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode() * 37;
        UserPerformanceMode userPerformanceMode = this.mode;
        int streamConfigHash = 0;
        // Running total times 37 plus the next hash, in the order unknown fields, mode,
        // stream_config. A null field adds 0.
        int hashCode2 = (hashCode + (userPerformanceMode != null ? userPerformanceMode.hashCode() : 0)) * 37;
        StreamConfig streamConfig = this.stream_config;
        if (streamConfig != null) {
            streamConfigHash = streamConfig.hashCode();
        }
        int result = hashCode2 + streamConfigHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.mode != null) {
            sb.append(", mode=");
            sb.append(this.mode);
        }
        if (this.stream_config != null) {
            sb.append(", stream_config=");
            sb.append(this.stream_config);
        }
        // Swaps the leading ", " for the prefix. With only the mode set this gives
        // "ModeStreamConfig{mode=…}", and with both fields null the result is
        // "ModeStreamConfig{}". The nested message prints through its own toString.
        StringBuilder replace = sb.replace(0, 2, "ModeStreamConfig{");
        replace.append('}');
        return replace.toString();
    }

    static {
        // The adapter must exist before CREATOR is made from it and before any constructor passes
        // ADAPTER to the superclass.
        ProtoAdapter_ModeStreamConfig adapter = new ProtoAdapter_ModeStreamConfig();
        ADAPTER = adapter;
        CREATOR = AndroidMessage.newCreator(adapter);
    }

    /**
     * Arguments are stored as given, nulls included. The Builder's default mode only applies when
     * building through the Builder.
     */
    public ModeStreamConfig(UserPerformanceMode userPerformanceMode, StreamConfig streamConfig) {
        this(userPerformanceMode, streamConfig, ByteString.EMPTY);
    }

    public ModeStreamConfig(UserPerformanceMode userPerformanceMode, StreamConfig streamConfig, ByteString byteString) {
        super(ADAPTER, byteString);
        this.mode = userPerformanceMode;
        this.stream_config = streamConfig;
    }

    private static final class ProtoAdapter_ModeStreamConfig extends ProtoAdapter<ModeStreamConfig> {
        public ProtoAdapter_ModeStreamConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, ModeStreamConfig.class);
        }

        @Override
        public int encodedSize(ModeStreamConfig modeStreamConfig) {
            // Has to match what encode writes: the mode field, the nested message with its tag,
            // and the raw unknown bytes.
            return UserPerformanceMode.ADAPTER.encodedSizeWithTag(1, modeStreamConfig.mode) + StreamConfig.ADAPTER.encodedSizeWithTag(2, modeStreamConfig.stream_config) + modeStreamConfig.unknownFields().size();
        }

        @Override
        public ModeStreamConfig redact(ModeStreamConfig modeStreamConfig) {
            Builder newBuilder = modeStreamConfig.newBuilder();
            // The nested message is redacted by its own adapter as well, so redaction reaches
            // inside stream_config. A null stream_config is left null.
            if (newBuilder.stream_config != null) {
                newBuilder.stream_config = StreamConfig.ADAPTER.redact(newBuilder.stream_config);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }

        @Override
        public void encode(ProtoWriter protoWriter, ModeStreamConfig modeStreamConfig) throws IOException {
            UserPerformanceMode.ADAPTER.encodeWithTag(protoWriter, 1, modeStreamConfig.mode);
            StreamConfig.ADAPTER.encodeWithTag(protoWriter, 2, modeStreamConfig.stream_config);
            // Unknown bytes follow the known fields, so a decode-then-encode round trip keeps
            // them.
            protoWriter.writeBytes(modeStreamConfig.unknownFields());
        }

        @Override
        public ModeStreamConfig decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // End of this message. Buffered unknown fields are attached, and the message is
                // built here rather than after the loop.
                if (nextTag == -1) {
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                } else if (nextTag != 1) {
                    if (nextTag != 2) {
                        // Unrecognised tags are buffered by the reader for the end-of-message
                        // step.
                        protoReader.readUnknownField(nextTag);
                    } else {
                        // A repeated tag 2 replaces the earlier nested message rather than merging
                        // with it.
                        builder.stream_config(StreamConfig.ADAPTER.decode(protoReader));
                    }
                } else {
                    try {
                        builder.mode(UserPerformanceMode.ADAPTER.decode(protoReader));
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        // The mode number matches no UserPerformanceMode constant. It is kept as a
                        // VARINT unknown field under tag 1 so re-encoding preserves it, and mode
                        // keeps its prior Builder value.
                        long longValue = (long) e.value;
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, longValue);
                    }
                }
            }
        }
    }

    public static final class Builder extends Message.Builder<ModeStreamConfig, Builder> {
        /**
         * Starts at the normal mode, while stream_config starts null, so decoded input without tag
         * 2 leaves the nested message absent.
         */
        public UserPerformanceMode mode = UserPerformanceMode.UserPerformanceModeNormal;
        public StreamConfig stream_config;

        public final Builder mode(UserPerformanceMode userPerformanceMode) {
            this.mode = userPerformanceMode;
            return this;
        }

        public final Builder stream_config(StreamConfig streamConfig) {
            this.stream_config = streamConfig;
            return this;
        }

        @Override
        public ModeStreamConfig build() {
            // Bundles the current field values with the unknown bytes gathered by addUnknownFields
            // or addUnknownField.
            return new ModeStreamConfig(this.mode, this.stream_config, super.buildUnknownFields());
        }
    }
}
