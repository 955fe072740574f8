/*
 * Defines an immutable protobuf message holding one device's network delay, CPU usage, send and
 * receive packet loss rates, a coarse quality level and a network performance number, using the
 * Wire library. Values are assembled through the nested Builder, whose build() creates the
 * message, and newBuilder() turns a message back into a Builder for copying with changes. The
 * private adapter turns messages into bytes and back, and the Parcelable CREATOR reuses that same
 * adapter, so parceling and wire encoding share one format. Tags the decoder does not know, and
 * quality levels outside the enum, are kept as unknown fields so they survive being re-encoded.
 */
package edu.drariza.room;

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

public final class RoomDataDeviceInfo extends AndroidMessage<RoomDataDeviceInfo, RoomDataDeviceInfo.Builder> {
  /**
   * Single shared adapter; the constructor hands it to the superclass, and CREATOR and the nested
   * EquipmentStatus message both encode through it.
   */
  public static final ProtoAdapter<RoomDataDeviceInfo> ADAPTER = new ProtoAdapter_RoomDataDeviceInfo();

  public static final Parcelable.Creator<RoomDataDeviceInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Defaults the Builder starts from, so a decoded message that lacks a field gets zero or
   * DeviceInfoLevelUnknown rather than null.
   */
  public static final Integer DEFAULT_NETWORK_DELAY = 0;

  public static final Double DEFAULT_CPU_TOTAL_USAGE = 0D;

  public static final Float DEFAULT_TX_PACKET_LOSS_RATE = 0F;

  public static final Float DEFAULT_RX_PACKET_LOSS_RATE = 0F;

  public static final DeviceInfoLevel DEFAULT_DEVICE_INFO_LEVEL = DeviceInfoLevel.DeviceInfoLevelUnknown;

  public static final Integer DEFAULT_NETWORK_PERFORMANCE = 0;

  /**
   * Each tag number here must match the numbers used in encodedSize, encode and decode below;
   * changing one place alone would make bytes written under one tag be read into another field.
   */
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

  @WireField(
      tag = 5,
      adapter = "edu.drariza.room.RoomDataDeviceInfo$DeviceInfoLevel#ADAPTER"
  )
  public final DeviceInfoLevel device_info_level;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer network_performance;

  public RoomDataDeviceInfo(Integer network_delay, Double cpu_total_usage,
      Float tx_packet_loss_rate, Float rx_packet_loss_rate, DeviceInfoLevel device_info_level,
      Integer network_performance) {
    this(network_delay, cpu_total_usage, tx_packet_loss_rate, rx_packet_loss_rate, device_info_level, network_performance, ByteString.EMPTY);
  }

  /**
   * Fields may be null; a null field is left out when encoding rather than written as zero.
   */
  public RoomDataDeviceInfo(Integer network_delay, Double cpu_total_usage,
      Float tx_packet_loss_rate, Float rx_packet_loss_rate, DeviceInfoLevel device_info_level,
      Integer network_performance, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.network_delay = network_delay;
    this.cpu_total_usage = cpu_total_usage;
    this.tx_packet_loss_rate = tx_packet_loss_rate;
    this.rx_packet_loss_rate = rx_packet_loss_rate;
    this.device_info_level = device_info_level;
    this.network_performance = network_performance;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field plus the unknown fields, so building the copy unchanged yields a message
    // equal to this one.
    Builder builder = new Builder();
    builder.network_delay = network_delay;
    builder.cpu_total_usage = cpu_total_usage;
    builder.tx_packet_loss_rate = tx_packet_loss_rate;
    builder.rx_packet_loss_rate = rx_packet_loss_rate;
    builder.device_info_level = device_info_level;
    builder.network_performance = network_performance;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomDataDeviceInfo)) return false;
    RoomDataDeviceInfo o = (RoomDataDeviceInfo) other;
    // Unknown fields take part in equality, so two messages with the same known values but
    // different preserved unknown tags are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(network_delay, o.network_delay)
        && Internal.equals(cpu_total_usage, o.cpu_total_usage)
        && Internal.equals(tx_packet_loss_rate, o.tx_packet_loss_rate)
        && Internal.equals(rx_packet_loss_rate, o.rx_packet_loss_rate)
        && Internal.equals(device_info_level, o.device_info_level)
        && Internal.equals(network_performance, o.network_performance);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; zero means not yet computed, so a
    // message whose hash really comes out as zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (network_delay != null ? network_delay.hashCode() : 0);
      result = result * 37 + (cpu_total_usage != null ? cpu_total_usage.hashCode() : 0);
      result = result * 37 + (tx_packet_loss_rate != null ? tx_packet_loss_rate.hashCode() : 0);
      result = result * 37 + (rx_packet_loss_rate != null ? rx_packet_loss_rate.hashCode() : 0);
      result = result * 37 + (device_info_level != null ? device_info_level.hashCode() : 0);
      result = result * 37 + (network_performance != null ? network_performance.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is written with a leading ", ", and the replace below swaps the first two
    // characters for the class name; with every field null the builder is empty, replace just
    // inserts the prefix and the result is "RoomDataDeviceInfo{}".
    StringBuilder builder = new StringBuilder();
    if (network_delay != null) builder.append(", network_delay=").append(network_delay);
    if (cpu_total_usage != null) builder.append(", cpu_total_usage=").append(cpu_total_usage);
    if (tx_packet_loss_rate != null) builder.append(", tx_packet_loss_rate=").append(tx_packet_loss_rate);
    if (rx_packet_loss_rate != null) builder.append(", rx_packet_loss_rate=").append(rx_packet_loss_rate);
    if (device_info_level != null) builder.append(", device_info_level=").append(device_info_level);
    if (network_performance != null) builder.append(", network_performance=").append(network_performance);
    return builder.replace(0, 2, "RoomDataDeviceInfo{").append('}').toString();
  }

  /**
   * Quality level sent as an integer; getValue() gives the number written to the wire and
   * fromValue maps it back.
   */
  public enum DeviceInfoLevel implements WireEnum {
    DeviceInfoLevelUnknown(0),

    DeviceInfoLevelPerfect(1),

    DeviceInfoLevelNormal(2),

    DeviceInfoLevelBad(3);

    public static final ProtoAdapter<DeviceInfoLevel> ADAPTER = new ProtoAdapter_DeviceInfoLevel();

    private final int value;

    DeviceInfoLevel(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static DeviceInfoLevel fromValue(int value) {
      switch(value) {
        case 0: return DeviceInfoLevelUnknown;
        case 1: return DeviceInfoLevelPerfect;
        case 2: return DeviceInfoLevelNormal;
        case 3: return DeviceInfoLevelBad;
        // Any other number, such as 7, gives null, which the enum adapter reports as
        // EnumConstantNotFoundException; decode catches that case.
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

  private static final class ProtoAdapter_RoomDataDeviceInfo extends ProtoAdapter<RoomDataDeviceInfo> {
    public ProtoAdapter_RoomDataDeviceInfo() {
      // Length-delimited encoding means that, when nested in another message, this message is
      // written as a length prefix followed by its own bytes.
      super(FieldEncoding.LENGTH_DELIMITED, RoomDataDeviceInfo.class);
    }

    @Override
    public int encodedSize(RoomDataDeviceInfo value) {
      // A null field adds no bytes; the preserved unknown field bytes are counted too, so the
      // total matches exactly what encode writes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.network_delay)
          + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.cpu_total_usage)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.tx_packet_loss_rate)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.rx_packet_loss_rate)
          + DeviceInfoLevel.ADAPTER.encodedSizeWithTag(5, value.device_info_level)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.network_performance)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomDataDeviceInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.network_delay);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.cpu_total_usage);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.tx_packet_loss_rate);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.rx_packet_loss_rate);
      DeviceInfoLevel.ADAPTER.encodeWithTag(writer, 5, value.device_info_level);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.network_performance);
      // Unknown fields are appended raw after the known ones, keeping tags this version does not
      // know when a message is passed on.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomDataDeviceInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields once the loop
      // ends, so the reader can close this message and hand back what it skipped.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag that appears twice simply overwrites
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.network_delay(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.cpu_total_usage(ProtoAdapter.DOUBLE.decode(reader)); break;
          case 3: builder.tx_packet_loss_rate(ProtoAdapter.FLOAT.decode(reader)); break;
          case 4: builder.rx_packet_loss_rate(ProtoAdapter.FLOAT.decode(reader)); break;
          case 5: {
            try {
              builder.device_info_level(DeviceInfoLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A level number outside the enum, for example 7 under tag 5, is stored as a raw
              // varint under the same tag, so re-encoding writes it back unchanged while
              // device_info_level keeps its Builder default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.network_performance(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Tags with no case here are recorded by the reader and come back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomDataDeviceInfo redact(RoomDataDeviceInfo value) {
      // No field is marked for redaction, so redacting only drops the unknown fields and keeps
      // every known value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder whose setters return the Builder for chaining; it is not tied to any one
   * message, and each build() call creates a new one.
   */
  public static final class Builder extends Message.Builder<RoomDataDeviceInfo, Builder> {
    public Integer network_delay;

    public Double cpu_total_usage;

    public Float tx_packet_loss_rate;

    public Float rx_packet_loss_rate;

    public DeviceInfoLevel device_info_level;

    public Integer network_performance;

    public Builder() {
      network_delay = DEFAULT_NETWORK_DELAY;
      cpu_total_usage = DEFAULT_CPU_TOTAL_USAGE;
      tx_packet_loss_rate = DEFAULT_TX_PACKET_LOSS_RATE;
      rx_packet_loss_rate = DEFAULT_RX_PACKET_LOSS_RATE;
      device_info_level = DEFAULT_DEVICE_INFO_LEVEL;
      network_performance = DEFAULT_NETWORK_PERFORMANCE;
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

    public Builder network_performance(Integer network_performance) {
      this.network_performance = network_performance;
      return this;
    }

    @Override
    public RoomDataDeviceInfo build() {
      // Unknown fields gathered through addUnknownField or addUnknownFields go into the new
      // message.
      return new RoomDataDeviceInfo(network_delay, cpu_total_usage, tx_packet_loss_rate, rx_packet_loss_rate, device_info_level, network_performance, super.buildUnknownFields());
    }
  }
}
