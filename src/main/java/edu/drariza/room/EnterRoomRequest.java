/*
 * Describes a request to enter a room as an immutable Wire protobuf message that is also
 * Parcelable: a room id, a client type, a force-enter flag, an RTC level string, a child uid and a
 * spectator flag. Changes go through newBuilder, which copies all six fields and the unknown bytes
 * into a Builder, and then build(). The nested adapter writes tags 1 to 6 in order, followed by
 * retained unknown bytes. Decoding starts from Builder defaults, so missing tags become empty
 * strings, ClientTypeUnknown or false instead of null. An unrecognized client type number is kept
 * as an unknown field rather than failing the decode.
 */
package edu.drariza.room;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ClientType;

import java.io.IOException;

import okio.ByteString;

public final class EnterRoomRequest extends AndroidMessage<EnterRoomRequest, EnterRoomRequest.Builder> {
  public static final ProtoAdapter<EnterRoomRequest> ADAPTER = new ProtoAdapter_EnterRoomRequest();

  /**
   * Parcels carry the encoded protobuf bytes produced by ADAPTER, so a parceled copy keeps its
   * unknown fields.
   */
  public static final Parcelable.Creator<EnterRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final ClientType DEFAULT_CLIENT_TYPE = ClientType.ClientTypeUnknown;

  /**
   * The flag is a boxed Boolean, so a directly constructed request can leave it null, which leaves
   * tag 3 out of the encoding.
   */
  public static final Boolean DEFAULT_FORCE_ENTER = false;

  public static final String DEFAULT_RTC_LEVEL = "";

  public static final String DEFAULT_CHILD_UID = "";

  /**
   * Takes its false value from DEFAULT_FORCE_ENTER rather than from a literal, so editing that
   * constant also changes this default.
   */
  public static final Boolean DEFAULT_ENABLE_SPECTATOR = DEFAULT_FORCE_ENTER;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.ClientType#ADAPTER"
  )
  public final ClientType client_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean force_enter;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_level;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String child_uid;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_spectator;

  public EnterRoomRequest(String room_id, ClientType client_type, Boolean force_enter,
      String rtc_level, String child_uid, Boolean enable_spectator) {
    // Starts with no unknown fields. Nulls passed in are stored as they are, with no substitution
    // of defaults.
    this(room_id, client_type, force_enter, rtc_level, child_uid, enable_spectator, ByteString.EMPTY);
  }

  public EnterRoomRequest(String room_id, ClientType client_type, Boolean force_enter,
      String rtc_level, String child_uid, Boolean enable_spectator, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.client_type = client_type;
    this.force_enter = force_enter;
    this.rtc_level = rtc_level;
    this.child_uid = child_uid;
    this.enable_spectator = enable_spectator;
  }

  @Override
  public Builder newBuilder() {
    EnterRoomRequest.Builder builder = new EnterRoomRequest.Builder();
    builder.room_id = room_id;
    builder.client_type = client_type;
    builder.force_enter = force_enter;
    builder.rtc_level = rtc_level;
    builder.child_uid = child_uid;
    builder.enable_spectator = enable_spectator;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterRoomRequest)) return false;
    EnterRoomRequest o = (EnterRoomRequest) other;
    // Internal.equals matches two nulls, but a null never matches an explicit default. A request
    // with force_enter null therefore differs from one with force_enter false. Unknown bytes are
    // compared as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(client_type, o.client_type)
        && Internal.equals(force_enter, o.force_enter)
        && Internal.equals(rtc_level, o.rtc_level)
        && Internal.equals(child_uid, o.child_uid)
        && Internal.equals(enable_spectator, o.enable_spectator);
  }

  @Override
  public int hashCode() {
    // Folds the six fields in declaration order onto the unknown-field hash with multiplier 37,
    // counting null as 0. The result is cached in the inherited field, and a result of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
      result = result * 37 + (force_enter != null ? force_enter.hashCode() : 0);
      result = result * 37 + (rtc_level != null ? rtc_level.hashCode() : 0);
      result = result * 37 + (child_uid != null ? child_uid.hashCode() : 0);
      result = result * 37 + (enable_spectator != null ? enable_spectator.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (client_type != null) builder.append(", client_type=").append(client_type);
    if (force_enter != null) builder.append(", force_enter=").append(force_enter);
    if (rtc_level != null) builder.append(", rtc_level=").append(rtc_level);
    if (child_uid != null) builder.append(", child_uid=").append(child_uid);
    if (enable_spectator != null) builder.append(", enable_spectator=").append(enable_spectator);
    // Only non-null fields appear. For example, room_id "r1" and force_enter false with the other
    // four null gives "EnterRoomRequest{room_id=r1, force_enter=false}", and all nulls give
    // "EnterRoomRequest{}".
    return builder.replace(0, 2, "EnterRoomRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnterRoomRequest, Builder> {
    public String room_id;

    public ClientType client_type;

    public Boolean force_enter;

    public String rtc_level;

    public String child_uid;

    public Boolean enable_spectator;

    public Builder() {
      room_id = "";
      // Decode keeps this value both when tag 2 is absent and when its number is not a known
      // ClientType.
      client_type = ClientType.ClientTypeUnknown;
      force_enter = false;
      rtc_level = "";
      child_uid = "";
      // Copies force_enter, which is false at this point. This line must stay after the
      // force_enter assignment, or the spectator default would read the field before it is set and
      // get null.
      enable_spectator = force_enter;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder client_type(ClientType client_type) {
      this.client_type = client_type;
      return this;
    }

    public Builder force_enter(Boolean force_enter) {
      this.force_enter = force_enter;
      return this;
    }

    public Builder rtc_level(String rtc_level) {
      this.rtc_level = rtc_level;
      return this;
    }

    public Builder child_uid(String child_uid) {
      this.child_uid = child_uid;
      return this;
    }

    public Builder enable_spectator(Boolean enable_spectator) {
      this.enable_spectator = enable_spectator;
      return this;
    }

    @Override
    public EnterRoomRequest build() {
      // Setters do not check for null, so a built request can still hold null fields, which encode
      // then omits.
      return new EnterRoomRequest(room_id, client_type, force_enter, rtc_level, child_uid, enable_spectator, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnterRoomRequest extends ProtoAdapter<EnterRoomRequest> {
    public ProtoAdapter_EnterRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnterRoomRequest.class);
    }

    @Override
    public int encodedSize(EnterRoomRequest value) {
      // The six terms must mirror encode tag for tag. When this message is nested, this sum
      // becomes the length prefix, so a mismatch would corrupt the surrounding stream.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ClientType.ADAPTER.encodedSizeWithTag(2, value.client_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.force_enter)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.rtc_level)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.child_uid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.enable_spectator)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnterRoomRequest value) throws IOException {
      // Fields go out in tag order 1 to 6 and any null field is skipped. Unknown bytes follow
      // last, copied unchanged.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ClientType.ADAPTER.encodeWithTag(writer, 2, value.client_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.force_enter);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.rtc_level);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.child_uid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.enable_spectator);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // An unrecognized client type number raises EnumConstantNotFoundException. It is
              // stored as an unknown varint under tag 2 so that re-encoding preserves it, while
              // client_type keeps its previous value.
              builder.client_type(ClientType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If tags 3 to 6 repeat, each setter overwrites the earlier value, so the last
          // occurrence wins.
          case 3: builder.force_enter(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.rtc_level(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.child_uid(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.enable_spectator(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unlisted tags are skipped here but buffered by the reader, so they are not lost.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      // Combines the reader's buffered unknown fields with any added for unrecognized client types
      // before building.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnterRoomRequest redact(EnterRoomRequest value) {
      Builder builder = value.newBuilder();
      // All six known fields are kept. Only unknown bytes are cleared, including any preserved
      // unrecognized client type number.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
