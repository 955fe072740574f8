/*
 * Holds the immutable protobuf message with an equipment type under tag 1 and six string settings
 * under tags 6 to 11, and reads and writes it in protobuf form through the Wire library. ADAPTER
 * both encodes a message field by field in tag order and decodes bytes into a Builder, whose build
 * call creates the message; newBuilder copies a message back into a Builder so single fields can
 * be replaced. Bytes under tags the adapter does not handle, including tags 2 to 5, are kept as
 * unknownFields and written out again after the known fields. CREATOR reuses ADAPTER, so Android
 * parceling goes through the same byte form.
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

public final class RTCPushConfig extends AndroidMessage<RTCPushConfig, RTCPushConfig.Builder> {
  /**
   * Must stay above CREATOR, because static fields initialise in source order and newCreator needs
   * a non-null adapter.
   */
  public static final ProtoAdapter<RTCPushConfig> ADAPTER = new ProtoAdapter_RTCPushConfig();

  public static final Parcelable.Creator<RTCPushConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match the values the Builder constructor assigns, so a decoded message missing any of
   * these tags gets the default instead of null.
   */
  public static final RTCEquipType DEFAULT_RTC_EQUIP_TYPE = RTCEquipType.RTCEquipTypeUnknown;

  public static final String DEFAULT_RTC_APP_ID = "";

  public static final String DEFAULT_RTC_ROOM_ID = "";

  public static final String DEFAULT_RTC_UID = "";

  public static final String DEFAULT_RTC_TOKEN = "";

  public static final String DEFAULT_RTC_BID = "";

  public static final String DEFAULT_RTC_ROOM_TYPE_KEY = "";

  /**
   * 实录流音频/视频
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RTCEquipType#ADAPTER"
  )
  public final RTCEquipType rtc_equip_type;

  /**
   * rtc appid
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_app_id;

  /**
   * rtc roomid
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_room_id;

  /**
   * rtc uid
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_uid;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_token;

  /**
   * return：rtc pushbid
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_bid;

  /**
   * @return rtc room type
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_room_type_key;

  public RTCPushConfig(RTCEquipType rtc_equip_type, String rtc_app_id, String rtc_room_id,
      String rtc_uid, String rtc_token, String rtc_bid, String rtc_room_type_key) {
    // Starts with no unknown fields; use the eight-argument constructor to carry bytes from an
    // earlier decode.
    this(rtc_equip_type, rtc_app_id, rtc_room_id, rtc_uid, rtc_token, rtc_bid, rtc_room_type_key, ByteString.EMPTY);
  }

  public RTCPushConfig(RTCEquipType rtc_equip_type, String rtc_app_id, String rtc_room_id,
      String rtc_uid, String rtc_token, String rtc_bid, String rtc_room_type_key,
      ByteString unknownFields) {
    // The arguments are stored as given without null checks, so a null field is possible here
    // though never produced by decode.
    super(ADAPTER, unknownFields);
    this.rtc_equip_type = rtc_equip_type;
    this.rtc_app_id = rtc_app_id;
    this.rtc_room_id = rtc_room_id;
    this.rtc_uid = rtc_uid;
    this.rtc_token = rtc_token;
    this.rtc_bid = rtc_bid;
    this.rtc_room_type_key = rtc_room_type_key;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_equip_type = rtc_equip_type;
    builder.rtc_app_id = rtc_app_id;
    builder.rtc_room_id = rtc_room_id;
    builder.rtc_uid = rtc_uid;
    builder.rtc_token = rtc_token;
    builder.rtc_bid = rtc_bid;
    builder.rtc_room_type_key = rtc_room_type_key;
    // Carrying unknown fields into the builder lets a modified copy keep tags this class does not
    // recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RTCPushConfig)) return false;
    RTCPushConfig o = (RTCPushConfig) other;
    // Unknown-field bytes take part in equality, so two messages with equal known fields but
    // different unrecognised tags compare unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rtc_equip_type, o.rtc_equip_type)
        && Internal.equals(rtc_app_id, o.rtc_app_id)
        && Internal.equals(rtc_room_id, o.rtc_room_id)
        && Internal.equals(rtc_uid, o.rtc_uid)
        && Internal.equals(rtc_token, o.rtc_token)
        && Internal.equals(rtc_bid, o.rtc_bid)
        && Internal.equals(rtc_room_type_key, o.rtc_room_type_key);
  }

  @Override
  public int hashCode() {
    // Zero marks the inherited cache as empty; a true result of zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      // Each of the seven fields multiplies the running value by 37 before adding its own hash, so
      // the unknown-fields hash ends up scaled by 37 to the seventh power; int overflow simply
      // wraps.
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_equip_type != null ? rtc_equip_type.hashCode() : 0);
      result = result * 37 + (rtc_app_id != null ? rtc_app_id.hashCode() : 0);
      result = result * 37 + (rtc_room_id != null ? rtc_room_id.hashCode() : 0);
      result = result * 37 + (rtc_uid != null ? rtc_uid.hashCode() : 0);
      result = result * 37 + (rtc_token != null ? rtc_token.hashCode() : 0);
      result = result * 37 + (rtc_bid != null ? rtc_bid.hashCode() : 0);
      result = result * 37 + (rtc_room_type_key != null ? rtc_room_type_key.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_equip_type != null) builder.append(", rtc_equip_type=").append(rtc_equip_type);
    if (rtc_app_id != null) builder.append(", rtc_app_id=").append(rtc_app_id);
    if (rtc_room_id != null) builder.append(", rtc_room_id=").append(rtc_room_id);
    if (rtc_uid != null) builder.append(", rtc_uid=").append(rtc_uid);
    if (rtc_token != null) builder.append(", rtc_token=").append(rtc_token);
    if (rtc_bid != null) builder.append(", rtc_bid=").append(rtc_bid);
    if (rtc_room_type_key != null) builder.append(", rtc_room_type_key=").append(rtc_room_type_key);
    // Every appended field begins with ", ", and replace turns the first of these into the class
    // name; with only rtc_uid set to "u" the result is "RTCPushConfig{rtc_uid=u}", and with all
    // fields null it is "RTCPushConfig{}".
    return builder.replace(0, 2, "RTCPushConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_RTCPushConfig extends ProtoAdapter<RTCPushConfig> {
    public ProtoAdapter_RTCPushConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, RTCPushConfig.class);
    }

    @Override
    public int encodedSize(RTCPushConfig value) {
      // Must agree byte for byte with encode below, since the writer relies on this size for the
      // length prefix when the message is nested.
      return RTCEquipType.ADAPTER.encodedSizeWithTag(1, value.rtc_equip_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.rtc_app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.rtc_room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.rtc_uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.rtc_token)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.rtc_bid)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.rtc_room_type_key)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RTCPushConfig value) throws IOException {
      // Fields are written in ascending tag order, and Wire's encodeWithTag writes nothing for a
      // null field.
      RTCEquipType.ADAPTER.encodeWithTag(writer, 1, value.rtc_equip_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.rtc_app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.rtc_room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.rtc_uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.rtc_token);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.rtc_bid);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.rtc_room_type_key);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RTCPushConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs this call with endMessageAndGetUnknownFields so the reader stops at this
      // message's end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.rtc_equip_type(RTCEquipType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no constant is kept as an unknown varint under tag 1, so
              // encoding the message again reproduces it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag overwrites the earlier value through the setter, so the last occurrence
          // wins.
          case 6: builder.rtc_app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.rtc_room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.rtc_uid(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.rtc_token(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.rtc_bid(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.rtc_room_type_key(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags 2 to 5 and any other unlisted tag arrive here and are buffered by the reader
            // rather than skipped for good.
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields are only attached after the loop, once the whole message has been read.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RTCPushConfig redact(RTCPushConfig value) {
      Builder builder = value.newBuilder();
      // Only the unknown-field bytes are dropped; every known field, including rtc_token, is
      // copied as is by newBuilder.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RTCPushConfig, Builder> {
    public RTCEquipType rtc_equip_type;

    public String rtc_app_id;

    public String rtc_room_id;

    public String rtc_uid;

    public String rtc_token;

    public String rtc_bid;

    public String rtc_room_type_key;

    public Builder() {
      // These defaults ensure that a decode which never meets a given tag still leaves that field
      // non-null.
      rtc_equip_type = RTCEquipType.RTCEquipTypeUnknown;
      rtc_app_id = "";
      rtc_room_id = "";
      rtc_uid = "";
      rtc_token = "";
      rtc_bid = "";
      rtc_room_type_key = "";
    }

    /**
     * 实录流音频/视频
     */
    public Builder rtc_equip_type(RTCEquipType rtc_equip_type) {
      this.rtc_equip_type = rtc_equip_type;
      return this;
    }

    /**
     * rtc appid
     */
    public Builder rtc_app_id(String rtc_app_id) {
      this.rtc_app_id = rtc_app_id;
      return this;
    }

    /**
     * rtc roomid
     */
    public Builder rtc_room_id(String rtc_room_id) {
      this.rtc_room_id = rtc_room_id;
      return this;
    }

    /**
     * rtc uid
     */
    public Builder rtc_uid(String rtc_uid) {
      this.rtc_uid = rtc_uid;
      return this;
    }

    /**
     * Like the other setters, it returns this for chaining and accepts null.
     */
    public Builder rtc_token(String rtc_token) {
      this.rtc_token = rtc_token;
      return this;
    }

    /**
     * return：rtc pushbid
     */
    public Builder rtc_bid(String rtc_bid) {
      this.rtc_bid = rtc_bid;
      return this;
    }

    /**
     * @return rtc room type
     */
    public Builder rtc_room_type_key(String rtc_room_type_key) {
      this.rtc_room_type_key = rtc_room_type_key;
      return this;
    }

    @Override
    public RTCPushConfig build() {
      // buildUnknownFields gathers every unknown field added to this builder, including
      // unrecognised enum numbers from decode.
      return new RTCPushConfig(rtc_equip_type, rtc_app_id, rtc_room_id, rtc_uid, rtc_token, rtc_bid, rtc_room_type_key, super.buildUnknownFields());
    }
  }
}
