/*
 * Holds one set of RTC connection settings as an immutable Wire protobuf message with twelve
 * tagged fields, which Android can also pass through a Parcel via CREATOR. Values are gathered in
 * a mutable Builder, whose build() hands them with any unrecognized bytes to the constructor, and
 * newBuilder() turns a message back into a Builder for edits. The nested ADAPTER turns messages to
 * and from protobuf bytes: decode fills a fresh Builder tag by tag, encode and encodedSize walk
 * the same fields in tag order, and redact rebuilds a copy with nested messages redacted and
 * unknown fields removed. equals and hashCode both include the unknown fields, and the hash is
 * computed once and cached.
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
import java.util.List;

import okio.ByteString;

public final class RtcConfig extends AndroidMessage<RtcConfig, RtcConfig.Builder> {
  /**
   * Static fields initialize in declaration order, so ADAPTER must stay above CREATOR, which is
   * built from it on the next line.
   */
  public static final ProtoAdapter<RtcConfig> ADAPTER = new ProtoAdapter_RtcConfig();

  /**
   * Parceling goes through ADAPTER, so whatever the adapter encodes or drops is also what survives
   * a Parcel round trip.
   */
  public static final Parcelable.Creator<RtcConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants match what Builder() assigns, but the constructors do not apply them:
   * a field passed as null stays null in the message.
   */
  public static final String DEFAULT_RTC_TOKEN = "";

  public static final String DEFAULT_RTC_APP_ID = "";

  public static final RtcEquipment DEFAULT_RTC_EQUIP = RtcEquipment.RtcEquipmentUnknown;

  public static final String DEFAULT_STREAM_NAME = "";

  public static final String DEFAULT_RTC_UID = "";

  public static final String DEFAULT_RTC_ROOM_ID = "";

  public static final String DEFAULT_RTC_BID = "";

  public static final String DEFAULT_RTC_ROOM_TYPE_KEY = "";

  /**
   * Corresponding RTC token
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_token;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_app_id;

  /**
   * On decode, an enum number with no RtcEquipment constant is not stored here; it goes into the
   * unknown fields and this field keeps whatever the builder already held, RtcEquipmentUnknown for
   * a fresh builder.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.RtcEquipment#ADAPTER"
  )
  public final RtcEquipment rtc_equip;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stream_name;

  /**
   * Builder() gives the nested message fields (tags 5, 6 and 9) no default, so they are null
   * whenever the encoded data lacks them.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.StepStreamConfig#ADAPTER"
  )
  public final StepStreamConfig step_stream_config;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.StreamConfig#ADAPTER"
  )
  public final StreamConfig default_stream_config;

  /**
   * Corresponding RTC user id
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_uid;

  /**
   * Corresponding RTC room id
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_room_id;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.DualStreamConfig#ADAPTER"
  )
  public final DualStreamConfig dual_stream_config;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_bid;

  /**
   * equals, hashCode and toString call methods on this list with no null check, so they rely on
   * the constructor's copy being non-null.
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.common.ModeStreamConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ModeStreamConfig> mode_stream_config_list;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_room_type_key;

  public RtcConfig(String rtc_token, String rtc_app_id, RtcEquipment rtc_equip, String stream_name,
      StepStreamConfig step_stream_config, StreamConfig default_stream_config, String rtc_uid,
      String rtc_room_id, DualStreamConfig dual_stream_config, String rtc_bid,
      List<ModeStreamConfig> mode_stream_config_list, String rtc_room_type_key) {
    // Starts with no unknown fields, so a message built this way re-encodes only its twelve known
    // fields.
    this(rtc_token, rtc_app_id, rtc_equip, stream_name, step_stream_config, default_stream_config, rtc_uid, rtc_room_id, dual_stream_config, rtc_bid, mode_stream_config_list, rtc_room_type_key, ByteString.EMPTY);
  }

  public RtcConfig(String rtc_token, String rtc_app_id, RtcEquipment rtc_equip, String stream_name,
      StepStreamConfig step_stream_config, StreamConfig default_stream_config, String rtc_uid,
      String rtc_room_id, DualStreamConfig dual_stream_config, String rtc_bid,
      List<ModeStreamConfig> mode_stream_config_list, String rtc_room_type_key,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_token = rtc_token;
    this.rtc_app_id = rtc_app_id;
    this.rtc_equip = rtc_equip;
    this.stream_name = stream_name;
    this.step_stream_config = step_stream_config;
    this.default_stream_config = default_stream_config;
    this.rtc_uid = rtc_uid;
    this.rtc_room_id = rtc_room_id;
    this.dual_stream_config = dual_stream_config;
    this.rtc_bid = rtc_bid;
    // Internal.immutableCopyOf gives the message its own unmodifiable list, so adding to the
    // builder's list after build() does not change this message.
    this.mode_stream_config_list = Internal.immutableCopyOf("mode_stream_config_list", mode_stream_config_list);
    this.rtc_room_type_key = rtc_room_type_key;
  }

  /**
   * The list goes through Internal.copyOf so the builder gets a mutable list it can add to without
   * touching this message's frozen one; unknown fields are carried over so a rebuilt message still
   * re-encodes them.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_token = rtc_token;
    builder.rtc_app_id = rtc_app_id;
    builder.rtc_equip = rtc_equip;
    builder.stream_name = stream_name;
    builder.step_stream_config = step_stream_config;
    builder.default_stream_config = default_stream_config;
    builder.rtc_uid = rtc_uid;
    builder.rtc_room_id = rtc_room_id;
    builder.dual_stream_config = dual_stream_config;
    builder.rtc_bid = rtc_bid;
    builder.mode_stream_config_list = Internal.copyOf(mode_stream_config_list);
    builder.rtc_room_type_key = rtc_room_type_key;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in equality, so two messages with identical known fields but
   * different unrecognized bytes are not equal; every other field is compared null-safely except
   * the list, which is never null.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RtcConfig)) return false;
    RtcConfig o = (RtcConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rtc_token, o.rtc_token)
        && Internal.equals(rtc_app_id, o.rtc_app_id)
        && Internal.equals(rtc_equip, o.rtc_equip)
        && Internal.equals(stream_name, o.stream_name)
        && Internal.equals(step_stream_config, o.step_stream_config)
        && Internal.equals(default_stream_config, o.default_stream_config)
        && Internal.equals(rtc_uid, o.rtc_uid)
        && Internal.equals(rtc_room_id, o.rtc_room_id)
        && Internal.equals(dual_stream_config, o.dual_stream_config)
        && Internal.equals(rtc_bid, o.rtc_bid)
        && mode_stream_config_list.equals(o.mode_stream_config_list)
        && Internal.equals(rtc_room_type_key, o.rtc_room_type_key);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_token != null ? rtc_token.hashCode() : 0);
      result = result * 37 + (rtc_app_id != null ? rtc_app_id.hashCode() : 0);
      result = result * 37 + (rtc_equip != null ? rtc_equip.hashCode() : 0);
      result = result * 37 + (stream_name != null ? stream_name.hashCode() : 0);
      result = result * 37 + (step_stream_config != null ? step_stream_config.hashCode() : 0);
      result = result * 37 + (default_stream_config != null ? default_stream_config.hashCode() : 0);
      result = result * 37 + (rtc_uid != null ? rtc_uid.hashCode() : 0);
      result = result * 37 + (rtc_room_id != null ? rtc_room_id.hashCode() : 0);
      result = result * 37 + (dual_stream_config != null ? dual_stream_config.hashCode() : 0);
      result = result * 37 + (rtc_bid != null ? rtc_bid.hashCode() : 0);
      result = result * 37 + mode_stream_config_list.hashCode();
      result = result * 37 + (rtc_room_type_key != null ? rtc_room_type_key.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field is appended with a leading ", " and the first two characters are then
   * replaced by "RtcConfig{". With only rtc_uid = "a" set, ", rtc_uid=a" becomes
   * "RtcConfig{rtc_uid=a}"; with nothing set, replace clamps its end to the empty length and the
   * result is "RtcConfig{}". Only null is skipped, so an empty string still prints as, for
   * example, "rtc_token=".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_token != null) builder.append(", rtc_token=").append(rtc_token);
    if (rtc_app_id != null) builder.append(", rtc_app_id=").append(rtc_app_id);
    if (rtc_equip != null) builder.append(", rtc_equip=").append(rtc_equip);
    if (stream_name != null) builder.append(", stream_name=").append(stream_name);
    if (step_stream_config != null) builder.append(", step_stream_config=").append(step_stream_config);
    if (default_stream_config != null) builder.append(", default_stream_config=").append(default_stream_config);
    if (rtc_uid != null) builder.append(", rtc_uid=").append(rtc_uid);
    if (rtc_room_id != null) builder.append(", rtc_room_id=").append(rtc_room_id);
    if (dual_stream_config != null) builder.append(", dual_stream_config=").append(dual_stream_config);
    if (rtc_bid != null) builder.append(", rtc_bid=").append(rtc_bid);
    if (!mode_stream_config_list.isEmpty()) builder.append(", mode_stream_config_list=").append(mode_stream_config_list);
    if (rtc_room_type_key != null) builder.append(", rtc_room_type_key=").append(rtc_room_type_key);
    return builder.replace(0, 2, "RtcConfig{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED lets this message be embedded as a length-prefixed field inside other
   * messages.
   */
  private static final class ProtoAdapter_RtcConfig extends ProtoAdapter<RtcConfig> {
    public ProtoAdapter_RtcConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, RtcConfig.class);
    }

    @Override
    public int encodedSize(RtcConfig value) {
      // Must cover exactly the fields that encode writes, plus the raw unknown-field bytes, or the
      // size prefix written for an embedded RtcConfig will not match its body; a null field adds
      // nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.rtc_token)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rtc_app_id)
          + RtcEquipment.ADAPTER.encodedSizeWithTag(3, value.rtc_equip)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.stream_name)
          + StepStreamConfig.ADAPTER.encodedSizeWithTag(5, value.step_stream_config)
          + StreamConfig.ADAPTER.encodedSizeWithTag(6, value.default_stream_config)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.rtc_uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.rtc_room_id)
          + DualStreamConfig.ADAPTER.encodedSizeWithTag(9, value.dual_stream_config)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.rtc_bid)
          + ModeStreamConfig.ADAPTER.asRepeated().encodedSizeWithTag(11, value.mode_stream_config_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, value.rtc_room_type_key)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcConfig value) throws IOException {
      // Fields are written in tag order, 1 to 12, and the unknown fields kept from decoding are
      // appended raw at the end so they survive a round trip; any new field needs matching lines
      // here and in encodedSize.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.rtc_token);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rtc_app_id);
      RtcEquipment.ADAPTER.encodeWithTag(writer, 3, value.rtc_equip);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.stream_name);
      StepStreamConfig.ADAPTER.encodeWithTag(writer, 5, value.step_stream_config);
      StreamConfig.ADAPTER.encodeWithTag(writer, 6, value.default_stream_config);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.rtc_uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.rtc_room_id);
      DualStreamConfig.ADAPTER.encodeWithTag(writer, 9, value.dual_stream_config);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.rtc_bid);
      ModeStreamConfig.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.mode_stream_config_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, value.rtc_room_type_key);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcConfig decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder means fields missing from the input keep the Builder()
      // defaults, such as "" for the strings, rather than null.
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessageAndGetUnknownFields below to
      // close this message and collect the fields skipped inside it.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, which ends the loop; when a tag repeats,
      // the later value overwrites the earlier one for single fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.rtc_token(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.rtc_app_id(ProtoAdapter.STRING.decode(reader)); break;
          // An unrecognized number throws EnumConstantNotFoundException; its value is then kept as
          // a varint unknown field under tag 3. For example, 7 on the wire is stored as unknown
          // field 3 = 7 and re-encoded later, while rtc_equip keeps its earlier value.
          case 3: {
            try {
              builder.rtc_equip(RtcEquipment.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.stream_name(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.step_stream_config(StepStreamConfig.ADAPTER.decode(reader)); break;
          case 6: builder.default_stream_config(StreamConfig.ADAPTER.decode(reader)); break;
          case 7: builder.rtc_uid(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.rtc_room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.dual_stream_config(DualStreamConfig.ADAPTER.decode(reader)); break;
          case 10: builder.rtc_bid(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 11 appends one element, so the list keeps the order in which
          // entries appear in the input.
          case 11: builder.mode_stream_config_list.add(ModeStreamConfig.ADAPTER.decode(reader)); break;
          case 12: builder.rtc_room_type_key(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are read past here and kept by the reader, then handed back by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Works on a builder from newBuilder, whose list is already a copy, so redacting its elements
     * in place leaves the original message unchanged. The string and enum fields are copied as
     * they are; only the nested messages are passed to their own adapters, and the unknown fields
     * are removed.
     */
    @Override
    public RtcConfig redact(RtcConfig value) {
      Builder builder = value.newBuilder();
      if (builder.step_stream_config != null) builder.step_stream_config = StepStreamConfig.ADAPTER.redact(builder.step_stream_config);
      if (builder.default_stream_config != null) builder.default_stream_config = StreamConfig.ADAPTER.redact(builder.default_stream_config);
      if (builder.dual_stream_config != null) builder.dual_stream_config = DualStreamConfig.ADAPTER.redact(builder.dual_stream_config);
      Internal.redactElements(builder.mode_stream_config_list, ModeStreamConfig.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and can be set directly or through the chaining setters; nothing is checked
   * until the constructor runs in build().
   */
  public static final class Builder extends Message.Builder<RtcConfig, Builder> {
    public String rtc_token;

    public String rtc_app_id;

    public RtcEquipment rtc_equip;

    public String stream_name;

    public StepStreamConfig step_stream_config;

    public StreamConfig default_stream_config;

    public String rtc_uid;

    public String rtc_room_id;

    public DualStreamConfig dual_stream_config;

    public String rtc_bid;

    public List<ModeStreamConfig> mode_stream_config_list;

    public String rtc_room_type_key;

    /**
     * The strings and the enum get non-null defaults, the nested messages stay null, and the list
     * starts empty and mutable so decode can add to it.
     */
    public Builder() {
      rtc_token = "";
      rtc_app_id = "";
      rtc_equip = RtcEquipment.RtcEquipmentUnknown;
      stream_name = "";
      rtc_uid = "";
      rtc_room_id = "";
      rtc_bid = "";
      rtc_room_type_key = "";
      mode_stream_config_list = Internal.newMutableList();
    }

    /**
     * Corresponding RTC token
     */
    public Builder rtc_token(String rtc_token) {
      this.rtc_token = rtc_token;
      return this;
    }

    public Builder rtc_app_id(String rtc_app_id) {
      this.rtc_app_id = rtc_app_id;
      return this;
    }

    public Builder rtc_equip(RtcEquipment rtc_equip) {
      this.rtc_equip = rtc_equip;
      return this;
    }

    public Builder stream_name(String stream_name) {
      this.stream_name = stream_name;
      return this;
    }

    public Builder step_stream_config(StepStreamConfig step_stream_config) {
      this.step_stream_config = step_stream_config;
      return this;
    }

    public Builder default_stream_config(StreamConfig default_stream_config) {
      this.default_stream_config = default_stream_config;
      return this;
    }

    /**
     * Corresponding RTC user id
     */
    public Builder rtc_uid(String rtc_uid) {
      this.rtc_uid = rtc_uid;
      return this;
    }

    /**
     * Corresponding RTC room id
     */
    public Builder rtc_room_id(String rtc_room_id) {
      this.rtc_room_id = rtc_room_id;
      return this;
    }

    public Builder dual_stream_config(DualStreamConfig dual_stream_config) {
      this.dual_stream_config = dual_stream_config;
      return this;
    }

    public Builder rtc_bid(String rtc_bid) {
      this.rtc_bid = rtc_bid;
      return this;
    }

    /**
     * Internal.checkElementsNotNull rejects a list with null elements; the list is stored as
     * given, so changes the caller makes to it before build() still show up, and build() takes the
     * copy.
     */
    public Builder mode_stream_config_list(List<ModeStreamConfig> mode_stream_config_list) {
      Internal.checkElementsNotNull(mode_stream_config_list);
      this.mode_stream_config_list = mode_stream_config_list;
      return this;
    }

    public Builder rtc_room_type_key(String rtc_room_type_key) {
      this.rtc_room_type_key = rtc_room_type_key;
      return this;
    }

    @Override
    public RtcConfig build() {
      // No field is required, so this never rejects missing values; buildUnknownFields gathers the
      // unknown fields added through addUnknownField and addUnknownFields.
      return new RtcConfig(rtc_token, rtc_app_id, rtc_equip, stream_name, step_stream_config, default_stream_config, rtc_uid, rtc_room_id, dual_stream_config, rtc_bid, mode_stream_config_list, rtc_room_type_key, super.buildUnknownFields());
    }
  }
}
