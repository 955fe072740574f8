/*
 * Holds a room id and a requested beauty mode as an immutable protobuf message built on Wire.
 * Callers fill a Builder and call build(), or use a constructor; ADAPTER maps the two values to
 * tags 1 and 2 on the wire and back, and CREATOR reuses that adapter to pass instances through
 * Android Parcels. Decoding also goes through a Builder, so a missing tag leaves the Builder
 * default in place. Unrecognized tags and enum numbers are kept as unknown fields and written back
 * out on encode.
 */
package edu.drariza.user;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.UserBeautyMode;

import java.io.IOException;

import okio.ByteString;

public final class UpdateBeautyModeRequest extends AndroidMessage<UpdateBeautyModeRequest, UpdateBeautyModeRequest.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in textual order, so newCreator
   * receives the adapter already built.
   */
  public static final ProtoAdapter<UpdateBeautyModeRequest> ADAPTER = new ProtoAdapter_UpdateBeautyModeRequest();

  public static final Parcelable.Creator<UpdateBeautyModeRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the same values Builder() starts with, but the constructors do not apply them, so an
   * instance created directly may hold null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final UserBeautyMode DEFAULT_BEAUTY_MODE = UserBeautyMode.UserBeautyModeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserBeautyMode#ADAPTER"
  )
  public final UserBeautyMode beauty_mode;

  public UpdateBeautyModeRequest(String room_id, UserBeautyMode beauty_mode) {
    // Used when there are no unknown fields to carry, as for a message created in code.
    this(room_id, beauty_mode, ByteString.EMPTY);
  }

  public UpdateBeautyModeRequest(String room_id, UserBeautyMode beauty_mode,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.beauty_mode = beauty_mode;
  }

  @Override
  public final Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.beauty_mode = beauty_mode;
    // Copying the unknown fields lets a copy edited through the builder still re-encode data this
    // class cannot read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateBeautyModeRequest)) return false;
    UpdateBeautyModeRequest o = (UpdateBeautyModeRequest) other;
    // Unknown fields count toward equality, so messages with the same room and mode but different
    // unrecognized data are unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(beauty_mode, o.beauty_mode);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A hash
    // that really is 0 is recomputed on every call, which gives the same answer because the fields
    // are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (beauty_mode != null ? beauty_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (beauty_mode != null) builder.append(", beauty_mode=").append(beauty_mode);
    // Each present field is added with a leading ", ", and the first two characters are swapped
    // for the class prefix. For example, room_id "r1" with a null mode gives
    // UpdateBeautyModeRequest{room_id=r1}. If both are null, the replace just inserts the prefix.
    return builder.replace(0, 2, "UpdateBeautyModeRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateBeautyModeRequest, Builder> {
    public String room_id;

    public UserBeautyMode beauty_mode;

    public Builder() {
      // A decoded message that lacks either tag keeps these values instead of null.
      room_id = "";
      beauty_mode = UserBeautyMode.UserBeautyModeUnknown;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder beauty_mode(UserBeautyMode beauty_mode) {
      this.beauty_mode = beauty_mode;
      return this;
    }

    @Override
    public UpdateBeautyModeRequest build() {
      // buildUnknownFields returns everything collected through addUnknownField(s), including
      // unknown enum numbers from decode.
      return new UpdateBeautyModeRequest(room_id, beauty_mode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateBeautyModeRequest extends ProtoAdapter<UpdateBeautyModeRequest> {
    public ProtoAdapter_UpdateBeautyModeRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateBeautyModeRequest.class);
    }

    @Override
    public int encodedSize(UpdateBeautyModeRequest value) {
      // Must cover the same tags that encode writes, because Wire relies on this size for the
      // length of a length-delimited message.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + UserBeautyMode.ADAPTER.encodedSizeWithTag(2, value.beauty_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateBeautyModeRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      UserBeautyMode.ADAPTER.encodeWithTag(writer, 2, value.beauty_mode);
      // Unknown fields are appended raw after the known ones, so data from a newer schema survives
      // a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateBeautyModeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields after the loop to close
      // this message and collect the skipped fields.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. If a tag appears twice, the later value
      // wins, since each case just calls the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.beauty_mode(UserBeautyMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that UserBeautyMode does not define, say 99, is kept as an unknown
              // VARINT under tag 2 instead of failing the decode, and beauty_mode keeps its
              // default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateBeautyModeRequest redact(UpdateBeautyModeRequest value) {
      // Neither field is marked redacted, so both values stay and only the unknown fields are
      // dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
