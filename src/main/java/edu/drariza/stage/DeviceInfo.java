/*
 * An immutable Wire protobuf message with five fields under tags 1 to 5: an int32 network delay, a
 * double CPU usage, float transmit and receive packet loss rates, and a four-valued
 * DeviceInfoLevel. The Builder starts every field at zero or DeviceInfoLevelUnknown, ADAPTER
 * encodes the fields in tag order and decodes them into a Builder, and CREATOR reuses ADAPTER for
 * Parcel transport. The nested enum has its own adapter. When decoding meets a level number the
 * enum does not define, the number is kept in unknownFields and the read does not fail.
 */
package edu.drariza.stage;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class DeviceInfo extends AndroidMessage<DeviceInfo, DeviceInfo.Builder> {
    /**
     * This must stay above CREATOR, which reads ADAPTER while the class is initialised.
     */
    public static final ProtoAdapter<DeviceInfo> ADAPTER = new ProtoAdapter_DeviceInfo();

    public static final Parcelable.Creator<DeviceInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_NETWORK_DELAY = 0;

    public static final Double DEFAULT_CPU_TOTAL_USAGE = 0.0D;

    public static final Float DEFAULT_TX_PACKET_LOSS_RATE = 0.0F;

    public static final Float DEFAULT_RX_PACKET_LOSS_RATE = 0.0F;

    /**
     * This is the same level the Builder starts with, wire number 0.
     */
    public static final DeviceInfoLevel DEFAULT_DEVICE_INFO_LEVEL = DeviceInfoLevel.DeviceInfoLevelUnknown;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer network_delay;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double cpu_total_usage;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float tx_packet_loss_rate;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float rx_packet_loss_rate;

    /**
     * The string names the nested enum with "$" and its ADAPTER field, so it has to follow any
     * rename of either.
     */
    @WireField(
            tag = 5,
            adapter = "edu.drariza.stage.DeviceInfo$DeviceInfoLevel#ADAPTER"
    )
    public final DeviceInfoLevel device_info_level;

    public DeviceInfo(Integer network_delay, Double cpu_total_usage, Float tx_packet_loss_rate,
                      Float rx_packet_loss_rate, DeviceInfoLevel device_info_level) {
        this(network_delay, cpu_total_usage, tx_packet_loss_rate, rx_packet_loss_rate, device_info_level, ByteString.EMPTY);
    }

    public DeviceInfo(Integer network_delay, Double cpu_total_usage, Float tx_packet_loss_rate,
                      Float rx_packet_loss_rate, DeviceInfoLevel device_info_level,
                      ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.network_delay = network_delay;
        this.cpu_total_usage = cpu_total_usage;
        this.tx_packet_loss_rate = tx_packet_loss_rate;
        this.rx_packet_loss_rate = rx_packet_loss_rate;
        this.device_info_level = device_info_level;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.network_delay = network_delay;
        builder.cpu_total_usage = cpu_total_usage;
        builder.tx_packet_loss_rate = tx_packet_loss_rate;
        builder.rx_packet_loss_rate = rx_packet_loss_rate;
        builder.device_info_level = device_info_level;
        // Carrying unknownFields over keeps any level number that decode could not map, so it is
        // written again after a rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DeviceInfo)) return false;
        DeviceInfo o = (DeviceInfo) other;
        // Unknown fields take part in equality, so a message holding an unmapped level number
        // differs from one without it, even when all five known fields match.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(network_delay, o.network_delay)
                && Internal.equals(cpu_total_usage, o.cpu_total_usage)
                && Internal.equals(tx_packet_loss_rate, o.tx_packet_loss_rate)
                && Internal.equals(rx_packet_loss_rate, o.rx_packet_loss_rate)
                && Internal.equals(device_info_level, o.device_info_level);
    }

    @Override
    public int hashCode() {
        // The cached hash uses 0 as "not computed", and the boxed Double and Float hashes tell 0.0
        // from -0.0, so those two values give different hashes.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (network_delay != null ? network_delay.hashCode() : 0);
            result = result * 37 + (cpu_total_usage != null ? cpu_total_usage.hashCode() : 0);
            result = result * 37 + (tx_packet_loss_rate != null ? tx_packet_loss_rate.hashCode() : 0);
            result = result * 37 + (rx_packet_loss_rate != null ? rx_packet_loss_rate.hashCode() : 0);
            result = result * 37 + (device_info_level != null ? device_info_level.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (network_delay != null) builder.append(", network_delay=").append(network_delay);
        if (cpu_total_usage != null) builder.append(", cpu_total_usage=").append(cpu_total_usage);
        if (tx_packet_loss_rate != null) builder.append(", tx_packet_loss_rate=").append(tx_packet_loss_rate);
        if (rx_packet_loss_rate != null) builder.append(", rx_packet_loss_rate=").append(rx_packet_loss_rate);
        if (device_info_level != null) builder.append(", device_info_level=").append(device_info_level);
        // Absent fields are left out, and the first ", " becomes the prefix; with network_delay
        // 40, the other numbers at 0 and level DeviceInfoLevelNormal, the result is
        // DeviceInfo{network_delay=40, cpu_total_usage=0.0, tx_packet_loss_rate=0.0,
        // rx_packet_loss_rate=0.0, device_info_level=DeviceInfoLevelNormal}.
        return builder.replace(0, 2, "DeviceInfo{").append('}').toString();
    }

    public enum DeviceInfoLevel implements WireEnum {
        DeviceInfoLevelUnknown(0),

        DeviceInfoLevelPerfect(1),

        DeviceInfoLevelNormal(2),

        DeviceInfoLevelBad(3);

        public static final ProtoAdapter<DeviceInfoLevel> ADAPTER = new ProtoAdapter_DeviceInfoLevel();

        /**
         * This is the protobuf number written on the wire; it is fixed per constant, so reordering
         * the constants does not change what gets encoded.
         */
        private final int value;

        DeviceInfoLevel(int value) {
            this.value = value;
        }

        /**
         * Any number outside 0 to 3 returns null, and the enum adapter takes that null as an
         * unknown constant and throws EnumConstantNotFoundException.
         */
        public static DeviceInfoLevel fromValue(int value) {
            switch (value) {
                case 0: return DeviceInfoLevelUnknown;
                case 1: return DeviceInfoLevelPerfect;
                case 2: return DeviceInfoLevelNormal;
                case 3: return DeviceInfoLevelBad;
                default: return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ProtoAdapter_DeviceInfoLevel extends EnumAdapter<DeviceInfoLevel> {
            ProtoAdapter_DeviceInfoLevel() {
                super(DeviceInfoLevel.class);
            }

            @Override
            protected DeviceInfoLevel fromValue(int value) {
                return DeviceInfoLevel.fromValue(value);
            }
        }
    }

    private static final class ProtoAdapter_DeviceInfo extends ProtoAdapter<DeviceInfo> {
        public ProtoAdapter_DeviceInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, DeviceInfo.class);
        }

        @Override
        public int encodedSize(DeviceInfo value) {
            // The double and float fields take a fixed 8 and 4 bytes after their tag, while the
            // int32 and the enum are varints, so only those two change size with their value.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.network_delay)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.cpu_total_usage)
                    + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.tx_packet_loss_rate)
                    + ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.rx_packet_loss_rate)
                    + DeviceInfoLevel.ADAPTER.encodedSizeWithTag(5, value.device_info_level)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeviceInfo value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.network_delay);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.cpu_total_usage);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.tx_packet_loss_rate);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.rx_packet_loss_rate);
            DeviceInfoLevel.ADAPTER.encodeWithTag(writer, 5, value.device_info_level);
            // Unknown fields are written after the five known ones, so an unmapped level number
            // follows the tag-5 value the enum produced, and a reader that sees tag 5 twice keeps
            // the later one.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeviceInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag yields -1 once this message is finished, and a repeated tag overwrites the
            // builder's earlier value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.network_delay(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.cpu_total_usage(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 3: builder.tx_packet_loss_rate(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 4: builder.rx_packet_loss_rate(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 5: {
                        try {
                            // For a wire level of 7, fromValue returns null and the adapter
                            // throws; the builder keeps DeviceInfoLevelUnknown, and (5, VARINT, 7)
                            // is stored as an unknown field so the number is not lost.
                            builder.device_info_level(DeviceInfoLevel.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        // Skipped bytes are kept by the reader and picked up by
                        // endMessageAndGetUnknownFields after the loop.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public DeviceInfo redact(DeviceInfo value) {
            // No field here is marked redacted, so this only strips unknown fields, including any
            // preserved level number.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DeviceInfo, Builder> {
        public Integer network_delay;

        public Double cpu_total_usage;

        public Float tx_packet_loss_rate;

        public Float rx_packet_loss_rate;

        public DeviceInfoLevel device_info_level;

        /**
         * These defaults match the DEFAULT_ constants and apply only to builder-made or decoded
         * messages; the public constructors store whatever they are given, null included.
         */
        public Builder() {
            network_delay = 0;
            cpu_total_usage = 0.0D;
            tx_packet_loss_rate = 0.0F;
            rx_packet_loss_rate = 0.0F;
            device_info_level = DeviceInfoLevel.DeviceInfoLevelUnknown;
        }

        public Builder network_delay(Integer network_delay) {
            this.network_delay = network_delay;
            return this;
        }

        public Builder cpu_total_usage(Double cpu_total_usage) {
            this.cpu_total_usage = cpu_total_usage;
            return this;
        }

        public Builder tx_packet_loss_rate(Float tx_packet_loss_rate) {
            this.tx_packet_loss_rate = tx_packet_loss_rate;
            return this;
        }

        public Builder rx_packet_loss_rate(Float rx_packet_loss_rate) {
            this.rx_packet_loss_rate = rx_packet_loss_rate;
            return this;
        }

        public Builder device_info_level(DeviceInfoLevel device_info_level) {
            this.device_info_level = device_info_level;
            return this;
        }

        @Override
        public DeviceInfo build() {
            // buildUnknownFields returns everything added through addUnknownField or
            // addUnknownFields, such as tags kept during decode.
            return new DeviceInfo(network_delay, cpu_total_usage, tx_packet_loss_rate,
                    rx_packet_loss_rate, device_info_level, super.buildUnknownFields());
        }
    }
}
