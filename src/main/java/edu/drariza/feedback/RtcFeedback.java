/*
 * Holds an immutable protobuf message made of thirteen string fields, one repeated int32 field and
 * a string-to-string map, together with the Wire adapter that converts it to and from bytes and
 * the Builder that assembles it. Callers set fields on a Builder and call build, which passes
 * every field and the collected unknown fields to the full constructor. The adapter's decode does
 * the reverse: it reads tags into a fresh Builder and builds once the input ends. Tags 1 to 15
 * form the wire contract, and encodedSize, encode and decode must keep the same tag for each
 * field.
 */
package edu.drariza.feedback;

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
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class RtcFeedback extends AndroidMessage<RtcFeedback, RtcFeedback.Builder> {
  /**
   * Single adapter used for encoding, decoding and parceling; it must be initialized before
   * CREATOR, which is built from it on the next line.
   */
  public static final ProtoAdapter<RtcFeedback> ADAPTER = new ProtoAdapter_RtcFeedback();

  /**
   * Android parceling reuses the protobuf encoding through this creator instead of writing each
   * field separately.
   */
  public static final Parcelable.Creator<RtcFeedback> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These empty-string defaults are applied only by the Builder constructor, so a message created
   * directly through a public constructor can still hold nulls in its string fields.
   */
  public static final String DEFAULT_MANUFACTURER = "";

  public static final String DEFAULT_OS_TYPE = "";

  public static final String DEFAULT_OS_VERSION = "";

  public static final String DEFAULT_DEVICE_ID = "";

  public static final String DEFAULT_DEVICE_MODEL = "";

  public static final String DEFAULT_SDK_VERSION = "";

  public static final String DEFAULT_APP_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_BUSINESS_ID = "";

  public static final String DEFAULT_TIMESTAMP = "";

  public static final String DEFAULT_NETWORK_TYPE = "";

  public static final String DEFAULT_CARRIER_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String manufacturer;

  /**
   * 设备系统类型
   * IOS，Android
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String os_type;

  /**
   * 设备系统版本
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String os_version;

  /**
   * Every string field from here through carrier_name is a plain STRING on its own tag. If the
   * same tag appears more than once in the input, decode keeps the last value because each setter
   * overwrites the previous one.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_model;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdk_version;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String business_id;

  /**
   * Kept as a string on the wire, so the message itself neither parses nor checks its format.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String timestamp;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String network_type;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String carrier_name;

  /**
   * Repeated tag 14: decode appends one element per occurrence, so the list keeps the order the
   * values arrived in.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> type;

  /**
   * Map on tag 15, encoded through the adapter's map adapter; on decode each entry is merged with
   * putAll, so a key seen twice keeps its later value.
   */
  @WireField(
      tag = 15,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> extra_info;

  /**
   * Convenience constructor for messages with no unknown fields; it passes ByteString.EMPTY to the
   * full constructor.
   */
  public RtcFeedback(String manufacturer, String os_type, String os_version, String device_id,
      String device_model, String sdk_version, String app_id, String room_id, String user_id,
      String business_id, String timestamp, String network_type, String carrier_name,
      List<Integer> type, Map<String, String> extra_info) {
    this(manufacturer, os_type, os_version, device_id, device_model, sdk_version, app_id, room_id, user_id, business_id, timestamp, network_type, carrier_name, type, extra_info, ByteString.EMPTY);
  }

  public RtcFeedback(String manufacturer, String os_type, String os_version, String device_id,
      String device_model, String sdk_version, String app_id, String room_id, String user_id,
      String business_id, String timestamp, String network_type, String carrier_name,
      List<Integer> type, Map<String, String> extra_info, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes; encode writes those bytes back
    // out after the known fields.
    super(ADAPTER, unknownFields);
    this.manufacturer = manufacturer;
    this.os_type = os_type;
    this.os_version = os_version;
    this.device_id = device_id;
    this.device_model = device_model;
    this.sdk_version = sdk_version;
    this.app_id = app_id;
    this.room_id = room_id;
    this.user_id = user_id;
    this.business_id = business_id;
    this.timestamp = timestamp;
    this.network_type = network_type;
    this.carrier_name = carrier_name;
    // The list and map go through Internal.immutableCopyOf, while the strings are stored exactly
    // as passed, nulls included.
    this.type = Internal.immutableCopyOf("type", type);
    this.extra_info = Internal.immutableCopyOf("extra_info", extra_info);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.manufacturer = manufacturer;
    builder.os_type = os_type;
    builder.os_version = os_version;
    builder.device_id = device_id;
    builder.device_model = device_model;
    builder.sdk_version = sdk_version;
    builder.app_id = app_id;
    builder.room_id = room_id;
    builder.user_id = user_id;
    builder.business_id = business_id;
    builder.timestamp = timestamp;
    builder.network_type = network_type;
    builder.carrier_name = carrier_name;
    builder.type = Internal.copyOf(type);
    builder.extra_info = Internal.copyOf(extra_info);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Equality covers unknown fields as well as all fifteen declared fields, so two messages with
    // identical known values but different unread tags are not equal.
    if (other == this) return true;
    if (!(other instanceof RtcFeedback)) return false;
    RtcFeedback o = (RtcFeedback) other;
    // Internal.equals accepts nulls for the string fields. type and extra_info are dereferenced
    // directly, which relies on the constructor having given them values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(manufacturer, o.manufacturer)
        && Internal.equals(os_type, o.os_type)
        && Internal.equals(os_version, o.os_version)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(device_model, o.device_model)
        && Internal.equals(sdk_version, o.sdk_version)
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(business_id, o.business_id)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(network_type, o.network_type)
        && Internal.equals(carrier_name, o.carrier_name)
        && type.equals(o.type)
        && extra_info.equals(o.extra_info);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose real hash happens to be 0 therefore recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0. For
      // example, if unknownFields hashes to h and manufacturer is null, the result after this line
      // is h*37. Overflow simply wraps as int arithmetic.
      result = result * 37 + (manufacturer != null ? manufacturer.hashCode() : 0);
      result = result * 37 + (os_type != null ? os_type.hashCode() : 0);
      result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (device_model != null ? device_model.hashCode() : 0);
      result = result * 37 + (sdk_version != null ? sdk_version.hashCode() : 0);
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (business_id != null ? business_id.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (network_type != null ? network_type.hashCode() : 0);
      result = result * 37 + (carrier_name != null ? carrier_name.hashCode() : 0);
      result = result * 37 + type.hashCode();
      result = result * 37 + extra_info.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ", and the first two characters are swapped
    // for the class prefix at the end.
    StringBuilder builder = new StringBuilder();
    if (manufacturer != null) builder.append(", manufacturer=").append(manufacturer);
    if (os_type != null) builder.append(", os_type=").append(os_type);
    if (os_version != null) builder.append(", os_version=").append(os_version);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (device_model != null) builder.append(", device_model=").append(device_model);
    if (sdk_version != null) builder.append(", sdk_version=").append(sdk_version);
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (business_id != null) builder.append(", business_id=").append(business_id);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (network_type != null) builder.append(", network_type=").append(network_type);
    if (carrier_name != null) builder.append(", carrier_name=").append(carrier_name);
    // Empty collections are left out, while a non-null but empty string still prints, as in
    // "manufacturer=".
    if (!type.isEmpty()) builder.append(", type=").append(type);
    if (!extra_info.isEmpty()) builder.append(", extra_info=").append(extra_info);
    // For example, if only os_type is "Android", the buffer ", os_type=Android" becomes
    // "RtcFeedback{os_type=Android}". An empty buffer still works because replace limits the end
    // index to the length, giving "RtcFeedback{}".
    return builder.replace(0, 2, "RtcFeedback{").append('}').toString();
  }

  private static final class ProtoAdapter_RtcFeedback extends ProtoAdapter<RtcFeedback> {
    /**
     * One map adapter per message adapter, shared by encodedSize, encode and decode for tag 15.
     */
    private final ProtoAdapter<Map<String, String>> extra_info = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_RtcFeedback() {
      // LENGTH_DELIMITED means that when this message is nested, it is written as a length prefix
      // followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, RtcFeedback.class);
    }

    @Override
    public int encodedSize(RtcFeedback value) {
      // Must add up exactly what encode writes, field by field, including the raw unknown bytes at
      // the end; a field added to encode but missing here gives a wrong length prefix when the
      // message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.manufacturer)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.os_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.os_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.device_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.device_model)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.sdk_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.business_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.timestamp)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, value.network_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(13, value.carrier_name)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(14, value.type)
          + extra_info.encodedSizeWithTag(15, value.extra_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcFeedback value) throws IOException {
      // Fields are written in tag order. The tag methods write nothing for a null value, so a null
      // field is simply absent from the output.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.manufacturer);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.os_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.os_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.device_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.device_model);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.sdk_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.business_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.timestamp);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, value.network_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 13, value.carrier_name);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 14, value.type);
      extra_info.encodeWithTag(writer, 15, value.extra_info);
      // Unknown fields captured during decode are written back unchanged after the known ones, so
      // a message passing through this code keeps tags it does not understand.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcFeedback decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message starts; it must be handed to
      // endMessageAndGetUnknownFields below so the reader can close the matching message.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.manufacturer(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.os_type(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.device_model(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.sdk_version(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.business_id(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.timestamp(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.network_type(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.carrier_name(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-14 occurrence adds one element to the builder's mutable list rather than
          // replacing it.
          case 14: builder.type.add(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.extra_info.putAll(extra_info.decode(reader)); break;
          default: {
            // An unrecognized tag is skipped in the stream but kept by the reader, and the next
            // statement collects it into the unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RtcFeedback redact(RtcFeedback value) {
      // No field is marked redacted, so redaction keeps every declared field and only removes the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable and not synchronized; every field is public, so callers may set fields directly or
   * through the chaining setters, and build reads whatever values are present at that moment.
   */
  public static final class Builder extends Message.Builder<RtcFeedback, Builder> {
    public String manufacturer;

    public String os_type;

    public String os_version;

    public String device_id;

    public String device_model;

    public String sdk_version;

    public String app_id;

    public String room_id;

    public String user_id;

    public String business_id;

    public String timestamp;

    public String network_type;

    public String carrier_name;

    public List<Integer> type;

    public Map<String, String> extra_info;

    /**
     * Strings start as empty strings rather than null, and the list and map start as empty mutable
     * collections, which decode relies on when it calls add and putAll.
     */
    public Builder() {
      manufacturer = DEFAULT_MANUFACTURER;
      os_type = DEFAULT_OS_TYPE;
      os_version = DEFAULT_OS_VERSION;
      device_id = DEFAULT_DEVICE_ID;
      device_model = DEFAULT_DEVICE_MODEL;
      sdk_version = DEFAULT_SDK_VERSION;
      app_id = DEFAULT_APP_ID;
      room_id = DEFAULT_ROOM_ID;
      user_id = DEFAULT_USER_ID;
      business_id = DEFAULT_BUSINESS_ID;
      timestamp = DEFAULT_TIMESTAMP;
      network_type = DEFAULT_NETWORK_TYPE;
      carrier_name = DEFAULT_CARRIER_NAME;
      type = Internal.newMutableList();
      extra_info = Internal.newMutableMap();
    }

    public Builder manufacturer(String manufacturer) {
      this.manufacturer = manufacturer;
      return this;
    }

    /**
     * 设备系统类型
     * IOS，Android
     */
    public Builder os_type(String os_type) {
      this.os_type = os_type;
      return this;
    }

    /**
     * 设备系统版本
     */
    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder device_model(String device_model) {
      this.device_model = device_model;
      return this;
    }

    public Builder sdk_version(String sdk_version) {
      this.sdk_version = sdk_version;
      return this;
    }

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder business_id(String business_id) {
      this.business_id = business_id;
      return this;
    }

    public Builder timestamp(String timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder network_type(String network_type) {
      this.network_type = network_type;
      return this;
    }

    public Builder carrier_name(String carrier_name) {
      this.carrier_name = carrier_name;
      return this;
    }

    public Builder type(List<Integer> type) {
      // The elements are checked for nulls, and then the given list itself is stored, not a copy,
      // so changes the caller makes to it before build are still picked up.
      Internal.checkElementsNotNull(type);
      this.type = type;
      return this;
    }

    public Builder extra_info(Map<String, String> extra_info) {
      // Same rule as type: the entries are checked, then the caller's map is stored directly and
      // replaces any entries added earlier.
      Internal.checkElementsNotNull(extra_info);
      this.extra_info = extra_info;
      return this;
    }

    @Override
    public RtcFeedback build() {
      // Unknown fields gathered through addUnknownFields, for example by decode or newBuilder, are
      // attached to the new message here.
      return new RtcFeedback(manufacturer, os_type, os_version, device_id, device_model, sdk_version, app_id, room_id, user_id, business_id, timestamp, network_type, carrier_name, type, extra_info, super.buildUnknownFields());
    }
  }
}
