/*
 * Groups seven optional fields, six strings and one RoomScreenType value, each under its own
 * protobuf tag. Tags 1 to 4, 7, 8 and 9 are declared, and bytes under any other tag, 5 and 6
 * included, are kept as unknown fields and written back out unchanged. Decoding fills a Builder
 * whose strings start empty and whose screen type starts at RoomScreenTypeUnknown, so absent
 * fields read as those defaults rather than null. Encoding writes the fields in tag order and then
 * the kept unknown bytes. newBuilder copies an instance for building an altered copy.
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

public final class PreloadRoomInfo extends AndroidMessage<PreloadRoomInfo, PreloadRoomInfo.Builder> {
  public static final ProtoAdapter<PreloadRoomInfo> ADAPTER = new ProtoAdapter_PreloadRoomInfo();

  public static final Parcelable.Creator<PreloadRoomInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder applies these empty strings; the constructors store whatever they are given,
   * nulls included.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_COURSEWARE_ID = "";

  public static final String DEFAULT_RTC_APP_ID = "";

  public static final String DEFAULT_RTC_TOKEN = "";

  public static final String DEFAULT_EXTRA = "";

  public static final String DEFAULT_RTC_BID = "";

  /**
   * A decoded message also keeps this value when no tag 9 decodes to a known constant.
   */
  public static final RoomScreenType DEFAULT_ROOM_SCREEN_TYPE = RoomScreenType.RoomScreenTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_app_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_token;

  /**
   * The numbering skips 5 and 6, so values under those tags end up among the unknown fields.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_bid;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.RoomScreenType#ADAPTER"
  )
  public final RoomScreenType room_screen_type;

  public PreloadRoomInfo(String room_id, String courseware_id, String rtc_app_id, String rtc_token, String extra, String rtc_bid, RoomScreenType room_screen_type) {
    this(room_id, courseware_id, rtc_app_id, rtc_token, extra, rtc_bid, room_screen_type, ByteString.EMPTY);
  }

  public PreloadRoomInfo(String room_id, String courseware_id, String rtc_app_id, String rtc_token, String extra, String rtc_bid, RoomScreenType room_screen_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.courseware_id = courseware_id;
    this.rtc_app_id = rtc_app_id;
    this.rtc_token = rtc_token;
    this.extra = extra;
    this.rtc_bid = rtc_bid;
    this.room_screen_type = room_screen_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.courseware_id = courseware_id;
    builder.rtc_app_id = rtc_app_id;
    builder.rtc_token = rtc_token;
    builder.extra = extra;
    builder.rtc_bid = rtc_bid;
    builder.room_screen_type = room_screen_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PreloadRoomInfo)) return false;
    PreloadRoomInfo o = (PreloadRoomInfo) other;
    // Empty string and null differ here: two nulls are equal, but "" does not equal null, so a
    // Builder-made message with defaults differs from one constructed with nulls.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(rtc_app_id, o.rtc_app_id)
        && Internal.equals(rtc_token, o.rtc_token)
        && Internal.equals(extra, o.extra)
        && Internal.equals(rtc_bid, o.rtc_bid)
        && Internal.equals(room_screen_type, o.room_screen_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed. Each field folds
    // in as result*37 plus its hash, with null as 0, in int arithmetic that wraps. With unknown
    // hash u, only room_id set to "a" (hash 97) and the rest null, the result is (u*37+97)*37^6.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (rtc_app_id != null ? rtc_app_id.hashCode() : 0);
      result = result * 37 + (rtc_token != null ? rtc_token.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      result = result * 37 + (rtc_bid != null ? rtc_bid.hashCode() : 0);
      result = result * 37 + (room_screen_type != null ? room_screen_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty strings are non-null, so a default-built message still lists every field, for example
    // "room_id=" with nothing after it.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (rtc_app_id != null) builder.append(", rtc_app_id=").append(rtc_app_id);
    if (rtc_token != null) builder.append(", rtc_token=").append(rtc_token);
    if (extra != null) builder.append(", extra=").append(extra);
    if (rtc_bid != null) builder.append(", rtc_bid=").append(rtc_bid);
    if (room_screen_type != null) builder.append(", room_screen_type=").append(room_screen_type);
    // Replacing the first two characters turns the leading ", " into the prefix; with every field
    // null the builder is empty and the result is PreloadRoomInfo{}.
    return builder.replace(0, 2, "PreloadRoomInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PreloadRoomInfo, Builder> {
    public String room_id;

    public String courseware_id;

    public String rtc_app_id;

    public String rtc_token;

    public String extra;

    public String rtc_bid;

    public RoomScreenType room_screen_type;

    /**
     * These defaults are what decode starts from, so a field missing from the bytes comes back as
     * "" or RoomScreenTypeUnknown.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      courseware_id = DEFAULT_COURSEWARE_ID;
      rtc_app_id = DEFAULT_RTC_APP_ID;
      rtc_token = DEFAULT_RTC_TOKEN;
      extra = DEFAULT_EXTRA;
      rtc_bid = DEFAULT_RTC_BID;
      room_screen_type = DEFAULT_ROOM_SCREEN_TYPE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder rtc_app_id(String rtc_app_id) {
      this.rtc_app_id = rtc_app_id;
      return this;
    }

    public Builder rtc_token(String rtc_token) {
      this.rtc_token = rtc_token;
      return this;
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    public Builder rtc_bid(String rtc_bid) {
      this.rtc_bid = rtc_bid;
      return this;
    }

    public Builder room_screen_type(RoomScreenType room_screen_type) {
      this.room_screen_type = room_screen_type;
      return this;
    }

    @Override
    public PreloadRoomInfo build() {
      // Unknown bytes gathered through addUnknownField and addUnknownFields become the new
      // instance's unknownFields.
      return new PreloadRoomInfo(room_id, courseware_id, rtc_app_id, rtc_token, extra, rtc_bid, room_screen_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PreloadRoomInfo extends ProtoAdapter<PreloadRoomInfo> {
    public ProtoAdapter_PreloadRoomInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, PreloadRoomInfo.class);
    }

    @Override
    public int encodedSize(PreloadRoomInfo value) {
      // Each term includes its own tag, and the sum must equal the bytes encode writes, since a
      // length-delimited parent would use it as the prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rtc_app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.rtc_token)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.extra)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.rtc_bid)
          + RoomScreenType.ADAPTER.encodedSizeWithTag(9, value.room_screen_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PreloadRoomInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rtc_app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.rtc_token);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.extra);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.rtc_bid);
      // The enum is written under tag 9 as its number.
      RoomScreenType.ADAPTER.encodeWithTag(writer, 9, value.room_screen_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PreloadRoomInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds. A repeated tag simply overwrites
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rtc_app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.rtc_token(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.extra(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.rtc_bid(ProtoAdapter.STRING.decode(reader)); break;
          // This case needs a try, unlike the string cases, because an enum number with no
          // matching RoomScreenType constant makes the adapter throw.
          case 9: {
            try {
              builder.room_screen_type(RoomScreenType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unmatched number is kept as an unknown varint under tag 9, so re-encoding
              // writes it back. room_screen_type keeps its previous value, which is the default
              // unless an earlier tag 9 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Covers tags 5, 6 and any other undeclared tag; the reader keeps their bytes.
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields the reader skipped are appended after any that the enum case added.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PreloadRoomInfo redact(PreloadRoomInfo value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction, so only the unknown bytes are removed, including any
      // kept enum numbers.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
