/*
 * Immutable protobuf message carrying a room ID, a target user ID and a UserStreamMode value,
 * built through the nested Builder and turned into or read from bytes by the adapter held in
 * ADAPTER. Decoding starts a Builder at its defaults, overwrites each field whose tag appears, and
 * finishes with build(), which calls the four-argument constructor. newBuilder() runs that path
 * the other way so a copy can be edited and rebuilt. Bytes for tags the adapter does not know, and
 * enum numbers UserStreamMode cannot map, are kept as unknown fields and written back out on
 * encode.
 */
package edu.drariza.stage;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.UserStreamMode;

import java.io.IOException;

import okio.ByteString;

public final class UpdateOneStreamModeRequest extends AndroidMessage<UpdateOneStreamModeRequest, UpdateOneStreamModeRequest.Builder> {
  public static final ProtoAdapter<UpdateOneStreamModeRequest> ADAPTER = new ProtoAdapter_UpdateOneStreamModeRequest();

  /**
   * Lets the message travel through Android Parcels using the same ADAPTER encoding; it must stay
   * declared after ADAPTER, because static fields initialise in order and newCreator would
   * otherwise receive null.
   */
  public static final Parcelable.Creator<UpdateOneStreamModeRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TARGET_USER_ID = "";

  public static final UserStreamMode DEFAULT_STREAM_MODE = UserStreamMode.UserStreamModeUnknown;

  /**
   * 房间 ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 目标用户 ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_user_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserStreamMode#ADAPTER"
  )
  public final UserStreamMode stream_mode;

  /**
   * Form for messages built directly in code, with no unknown fields attached.
   */
  public UpdateOneStreamModeRequest(String room_id, String target_user_id, UserStreamMode stream_mode) {
    this(room_id, target_user_id, stream_mode, ByteString.EMPTY);
  }

  /**
   * Values are stored as given, with no null check or default substitution, so a null here stays
   * null; only the Builder supplies "" and UserStreamModeUnknown.
   */
  public UpdateOneStreamModeRequest(String room_id, String target_user_id, UserStreamMode stream_mode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_user_id = target_user_id;
    this.stream_mode = stream_mode;
  }

  @Override
  public Builder newBuilder() {
    UpdateOneStreamModeRequest.Builder builder = new UpdateOneStreamModeRequest.Builder();
    builder.room_id = room_id;
    builder.target_user_id = target_user_id;
    builder.stream_mode = stream_mode;
    // Carrying the unknown fields over means build() on an unedited copy gives a message equal to
    // this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateOneStreamModeRequest)) return false;
    UpdateOneStreamModeRequest o = (UpdateOneStreamModeRequest) other;
    // Unknown fields count toward equality, so two messages with the same three fields differ if
    // only one kept extra bytes from decoding.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_user_id, o.target_user_id)
        && Internal.equals(stream_mode, o.stream_mode);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, where 0 means not yet computed; a result
    // that happens to be 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (target_user_id != null ? target_user_id.hashCode() : 0);
      result = result * 37 + (stream_mode != null ? stream_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each non-null field adds a leading ", " and replace(0, 2, ...) swaps the first one for the
    // class name and brace: with only room_id "r1" set this gives
    // UpdateOneStreamModeRequest{room_id=r1}, and with all fields null the empty builder gives
    // UpdateOneStreamModeRequest{}.
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
    if (stream_mode != null) builder.append(", stream_mode=").append(stream_mode);
    return builder.replace(0, 2, "UpdateOneStreamModeRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateOneStreamModeRequest, Builder> {
    public String room_id;

    public String target_user_id;

    public UserStreamMode stream_mode;

    /**
     * Starts from the same values as the DEFAULT_ constants, so a decoded message whose bytes lack
     * a tag ends up with "" or UserStreamModeUnknown rather than null.
     */
    public Builder() {
      room_id = "";
      target_user_id = "";
      stream_mode = UserStreamMode.UserStreamModeUnknown;
    }

    /**
     * 房间 ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 目标用户 ID
     */
    public Builder target_user_id(String target_user_id) {
      this.target_user_id = target_user_id;
      return this;
    }

    public Builder stream_mode(UserStreamMode stream_mode) {
      this.stream_mode = stream_mode;
      return this;
    }

    @Override
    public UpdateOneStreamModeRequest build() {
      // buildUnknownFields returns the bytes gathered through addUnknownField and addUnknownFields
      // while decoding or copying.
      return new UpdateOneStreamModeRequest(room_id, target_user_id, stream_mode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateOneStreamModeRequest extends ProtoAdapter<UpdateOneStreamModeRequest> {
    public ProtoAdapter_UpdateOneStreamModeRequest() {
      // LENGTH_DELIMITED makes an enclosing message write this one as a length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, UpdateOneStreamModeRequest.class);
    }

    @Override
    public int encodedSize(UpdateOneStreamModeRequest value) {
      // Must add up to exactly the bytes encode() writes, field for field, or a length prefix
      // computed from it will not match the payload.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_user_id)
          + UserStreamMode.ADAPTER.encodedSizeWithTag(3, value.stream_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateOneStreamModeRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_user_id);
      UserStreamMode.ADAPTER.encodeWithTag(writer, 3, value.stream_mode);
      // Unknown fields always go after the known ones, so re-encoding a decoded message keeps
      // their bytes but not necessarily their original position.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateOneStreamModeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields to close this nesting level
      // and collect what the reader skipped.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.stream_mode(UserStreamMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number UserStreamMode has no constant for is kept as a varint under tag 3, so
              // stream_mode keeps its previous value, UserStreamModeUnknown if nothing set it, and
              // the number is still written on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are buffered by the reader and returned as unknown fields when the
            // message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateOneStreamModeRequest redact(UpdateOneStreamModeRequest value) {
      // No field is marked for redaction, so all three values survive and only the unknown fields
      // are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
