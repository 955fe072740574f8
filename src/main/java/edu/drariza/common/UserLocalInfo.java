/*
 * Holds a device and network snapshot as a Wire protobuf message that can also be passed as an
 * Android Parcelable. The immutable UserLocalInfo is built through its Builder and turned to and
 * from bytes by the private adapter, whose decode fills a fresh Builder tag by tag and then
 * builds. Bytes under tags it does not recognise, and enum numbers it cannot map, are kept as
 * unknown fields. Those fields are written back out by encode, so a decode followed by an encode
 * keeps data this class does not model.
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
import java.util.Map;

import okio.ByteString;

public final class UserLocalInfo extends AndroidMessage<UserLocalInfo, UserLocalInfo.Builder> {
  /**
   * Single adapter shared by CREATOR, the superclass constructor, encoding and decoding, so every
   * path uses the same tag layout.
   */
  public static final ProtoAdapter<UserLocalInfo> ADAPTER = new ProtoAdapter_UserLocalInfo();

  /**
   * Built from ADAPTER, so an instance is written to and read from a Parcel with the same adapter
   * that handles the wire encoding.
   */
  public static final Parcelable.Creator<UserLocalInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants repeat the values the Builder constructor assigns, but that constructor
   * does not read them, so a changed default must be edited in both places.
   */
  public static final String DEFAULT_DEVICE_TYPE = "";

  public static final String DEFAULT_SYSTEM_VERSION = "";

  public static final String DEFAULT_NETWORK_OPERATOR = "";

  public static final String DEFAULT_NETWORK_UPSTREAM_SPEED = "";

  public static final String DEFAULT_NETWORK_DOWNSTREAM_SPEED = "";

  public static final NetWorkType DEFAULT_NETWORK_TYPE = NetWorkType.NetWorkTypeUnknown;

  public static final NetworkSignalStrength DEFAULT_NETWORK_SIGNAL = NetworkSignalStrength.NetworkSignalStrengthUnknown;

  public static final String DEFAULT_CPU_USAGE = "";

  public static final String DEFAULT_RAM_USAGE = "";

  /**
   * Tag numbers are the wire identity of each field; changing one makes bytes already encoded
   * decode into the wrong field or fall into unknown fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String system_version;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String network_operator;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String network_upstream_speed;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String network_downstream_speed;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.NetWorkType#ADAPTER"
  )
  public final NetWorkType network_type;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.NetworkSignalStrength#ADAPTER"
  )
  public final NetworkSignalStrength network_signal;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cpu_usage;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ram_usage;

  /**
   * Encoded as repeated tag-10 entries, each a string key and string value; see the adapter's map
   * adapter.
   */
  @WireField(
      tag = 10,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> extra_info;

  public UserLocalInfo(String device_type, String system_version, String network_operator,
      String network_upstream_speed, String network_downstream_speed, NetWorkType network_type,
      NetworkSignalStrength network_signal, String cpu_usage, String ram_usage,
      Map<String, String> extra_info) {
    // Passes ByteString.EMPTY, so an instance made here carries no unknown fields.
    this(device_type, system_version, network_operator, network_upstream_speed, network_downstream_speed, network_type, network_signal, cpu_usage, ram_usage, extra_info, ByteString.EMPTY);
  }

  public UserLocalInfo(String device_type, String system_version, String network_operator,
      String network_upstream_speed, String network_downstream_speed, NetWorkType network_type,
      NetworkSignalStrength network_signal, String cpu_usage, String ram_usage,
      Map<String, String> extra_info, ByteString unknownFields) {
    // The superclass gets the adapter and the raw unknown-field bytes that unknownFields(), encode
    // and equals read later.
    super(ADAPTER, unknownFields);
    this.device_type = device_type;
    this.system_version = system_version;
    this.network_operator = network_operator;
    this.network_upstream_speed = network_upstream_speed;
    this.network_downstream_speed = network_downstream_speed;
    this.network_type = network_type;
    this.network_signal = network_signal;
    this.cpu_usage = cpu_usage;
    this.ram_usage = ram_usage;
    // The map is stored through Internal.immutableCopyOf rather than assigned directly, unlike the
    // scalar fields.
    this.extra_info = Internal.immutableCopyOf("extra_info", extra_info);
  }

  /**
   * Copies every field and the unknown fields into a new Builder, so build() on an unchanged
   * builder gives an instance that is equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.device_type = device_type;
    builder.system_version = system_version;
    builder.network_operator = network_operator;
    builder.network_upstream_speed = network_upstream_speed;
    builder.network_downstream_speed = network_downstream_speed;
    builder.network_type = network_type;
    builder.network_signal = network_signal;
    builder.cpu_usage = cpu_usage;
    builder.ram_usage = ram_usage;
    // The map goes through Internal.copyOf instead of being handed over as is, because the builder
    // keeps its map and decode later calls putAll on it.
    builder.extra_info = Internal.copyOf(extra_info);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserLocalInfo)) return false;
    UserLocalInfo o = (UserLocalInfo) other;
    // Unknown fields are part of equality, so two messages with identical known fields but
    // different unknown bytes are not equal; the map is compared with Map.equals, which ignores
    // key order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(device_type, o.device_type)
        && Internal.equals(system_version, o.system_version)
        && Internal.equals(network_operator, o.network_operator)
        && Internal.equals(network_upstream_speed, o.network_upstream_speed)
        && Internal.equals(network_downstream_speed, o.network_downstream_speed)
        && Internal.equals(network_type, o.network_type)
        && Internal.equals(network_signal, o.network_signal)
        && Internal.equals(cpu_usage, o.cpu_usage)
        && Internal.equals(ram_usage, o.ram_usage)
        && extra_info.equals(o.extra_info);
  }

  /**
   * The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
   * message whose hash truly comes out as 0 is therefore recomputed on every call, which is slower
   * but still correct.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, or 0 for null; for example, a
      // running value of 2 followed by a field hash of 5 gives 2*37+5 = 79.
      result = result * 37 + (device_type != null ? device_type.hashCode() : 0);
      result = result * 37 + (system_version != null ? system_version.hashCode() : 0);
      result = result * 37 + (network_operator != null ? network_operator.hashCode() : 0);
      result = result * 37 + (network_upstream_speed != null ? network_upstream_speed.hashCode() : 0);
      result = result * 37 + (network_downstream_speed != null ? network_downstream_speed.hashCode() : 0);
      result = result * 37 + (network_type != null ? network_type.hashCode() : 0);
      result = result * 37 + (network_signal != null ? network_signal.hashCode() : 0);
      result = result * 37 + (cpu_usage != null ? cpu_usage.hashCode() : 0);
      result = result * 37 + (ram_usage != null ? ram_usage.hashCode() : 0);
      result = result * 37 + extra_info.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * Only non-null fields and a non-empty map are listed, and each part is prefixed with ", ".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (device_type != null) builder.append(", device_type=").append(device_type);
    if (system_version != null) builder.append(", system_version=").append(system_version);
    if (network_operator != null) builder.append(", network_operator=").append(network_operator);
    if (network_upstream_speed != null) builder.append(", network_upstream_speed=").append(network_upstream_speed);
    if (network_downstream_speed != null) builder.append(", network_downstream_speed=").append(network_downstream_speed);
    if (network_type != null) builder.append(", network_type=").append(network_type);
    if (network_signal != null) builder.append(", network_signal=").append(network_signal);
    if (cpu_usage != null) builder.append(", cpu_usage=").append(cpu_usage);
    if (ram_usage != null) builder.append(", ram_usage=").append(ram_usage);
    if (!extra_info.isEmpty()) builder.append(", extra_info=").append(extra_info);
    // Swaps the first two characters, the leading ", ", for the class name and brace; with every
    // field null and an empty map the builder is empty, replace clamps its end to 0, and the
    // result is "UserLocalInfo{}".
    return builder.replace(0, 2, "UserLocalInfo{").append('}').toString();
  }

  /**
   * A mutable holder with public fields and chaining setters. decode fills it field by field, and
   * newBuilder fills it from an existing message.
   */
  public static final class Builder extends Message.Builder<UserLocalInfo, Builder> {
    public String device_type;

    public String system_version;

    public String network_operator;

    public String network_upstream_speed;

    public String network_downstream_speed;

    public NetWorkType network_type;

    public NetworkSignalStrength network_signal;

    public String cpu_usage;

    public String ram_usage;

    public Map<String, String> extra_info;

    /**
     * Starts every scalar at its empty string or Unknown enum default, and the map at an empty
     * mutable map, so tags missing from decoded bytes keep these values.
     */
    public Builder() {
      device_type = "";
      system_version = "";
      network_operator = "";
      network_upstream_speed = "";
      network_downstream_speed = "";
      network_type = NetWorkType.NetWorkTypeUnknown;
      network_signal = NetworkSignalStrength.NetworkSignalStrengthUnknown;
      cpu_usage = "";
      ram_usage = "";
      // Must be mutable, because decode adds entries with putAll instead of calling the setter.
      extra_info = Internal.newMutableMap();
    }

    public Builder device_type(String device_type) {
      this.device_type = device_type;
      return this;
    }

    public Builder system_version(String system_version) {
      this.system_version = system_version;
      return this;
    }

    public Builder network_operator(String network_operator) {
      this.network_operator = network_operator;
      return this;
    }

    public Builder network_upstream_speed(String network_upstream_speed) {
      this.network_upstream_speed = network_upstream_speed;
      return this;
    }

    public Builder network_downstream_speed(String network_downstream_speed) {
      this.network_downstream_speed = network_downstream_speed;
      return this;
    }

    public Builder network_type(NetWorkType network_type) {
      this.network_type = network_type;
      return this;
    }

    public Builder network_signal(NetworkSignalStrength network_signal) {
      this.network_signal = network_signal;
      return this;
    }

    public Builder cpu_usage(String cpu_usage) {
      this.cpu_usage = cpu_usage;
      return this;
    }

    public Builder ram_usage(String ram_usage) {
      this.ram_usage = ram_usage;
      return this;
    }

    /**
     * The map passes through Internal.checkElementsNotNull and is then held by reference until
     * build() runs, so changes the caller makes to it before build() still show up.
     */
    public Builder extra_info(Map<String, String> extra_info) {
      Internal.checkElementsNotNull(extra_info);
      this.extra_info = extra_info;
      return this;
    }

    /**
     * Attaches whatever unknown fields the builder has collected, from decode or from newBuilder.
     */
    @Override
    public UserLocalInfo build() {
      return new UserLocalInfo(device_type, system_version, network_operator, network_upstream_speed, network_downstream_speed, network_type, network_signal, cpu_usage, ram_usage, extra_info, super.buildUnknownFields());
    }
  }

  /**
   * Encodes and decodes UserLocalInfo with the protobuf wire format, using one adapter per field
   * kind; encodedSize and encode must list the same tags with the same adapters.
   */
  private static final class ProtoAdapter_UserLocalInfo extends ProtoAdapter<UserLocalInfo> {
    /**
     * One map adapter shared by encodedSize, encode and decode for tag 10.
     */
    private final ProtoAdapter<Map<String, String>> extra_info = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_UserLocalInfo() {
      // LENGTH_DELIMITED is the protobuf encoding for an embedded message.
      super(FieldEncoding.LENGTH_DELIMITED, UserLocalInfo.class);
    }

    /**
     * Sums the tagged size of each field plus the raw length of the unknown fields, which encode
     * appends unchanged; a field added to encode but not here would make the two disagree.
     */
    @Override
    public int encodedSize(UserLocalInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.device_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.system_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.network_operator)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.network_upstream_speed)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.network_downstream_speed)
          + NetWorkType.ADAPTER.encodedSizeWithTag(6, value.network_type)
          + NetworkSignalStrength.ADAPTER.encodedSizeWithTag(7, value.network_signal)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.cpu_usage)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.ram_usage)
          + extra_info.encodedSizeWithTag(10, value.extra_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserLocalInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.device_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.system_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.network_operator);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.network_upstream_speed);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.network_downstream_speed);
      NetWorkType.ADAPTER.encodeWithTag(writer, 6, value.network_type);
      NetworkSignalStrength.ADAPTER.encodeWithTag(writer, 7, value.network_signal);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.cpu_usage);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.ram_usage);
      extra_info.encodeWithTag(writer, 10, value.extra_info);
      // Unknown fields go last as raw bytes, already tagged, so tags this class does not model
      // reach the next reader intact.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until nextTag returns -1 at the end of the message. For a tag that appears more
     * than once, a later value replaces an earlier one in the scalar setters, while tag 10 entries
     * build up in the map.
     */
    @Override
    public UserLocalInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is needed by endMessageAndGetUnknownFields to close this
      // message and return the unknown bytes gathered inside it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.device_type(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.system_version(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.network_operator(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.network_upstream_speed(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.network_downstream_speed(ProtoAdapter.STRING.decode(reader)); break;
          // An enum number with no matching constant is not dropped; it is stored as a VARINT
          // unknown field under tag 6, so network_type keeps its default and the number is written
          // out again on encode.
          case 6: {
            try {
              builder.network_type(NetWorkType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Same handling as tag 6, for the signal-strength enum.
          case 7: {
            try {
              builder.network_signal(NetworkSignalStrength.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: builder.cpu_usage(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.ram_usage(ProtoAdapter.STRING.decode(reader)); break;
          // Each decoded entry is merged into the builder's map; a key seen twice keeps the later
          // value.
          case 10: builder.extra_info.putAll(extra_info.decode(reader)); break;
          // Reads and records an unrecognised tag so it ends up among the unknown fields collected
          // below.
          default: reader.readUnknownField(tag); break;
        }
      }
      // Must run after the loop, so that the unknown bytes collected inside this message join any
      // unknown fields already added for unmapped enum numbers.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * No field here is marked redacted, so redaction keeps every known field and removes only the
     * unknown fields.
     */
    @Override
    public UserLocalInfo redact(UserLocalInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
