/*
 * Holds a room id and a target user id as an immutable protobuf message, at tags 1 and 2. Values
 * are made either by the constructors or by a Builder whose fields start as empty strings. The
 * private ProtoAdapter decodes into that Builder, encodes the two strings followed by any unknown
 * bytes kept from decoding, and backs the Parcelable CREATOR.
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

import java.io.IOException;

import okio.ByteString;

public final class CloseOneMicrophoneRequest extends AndroidMessage<CloseOneMicrophoneRequest, CloseOneMicrophoneRequest.Builder> {
  public static final ProtoAdapter<CloseOneMicrophoneRequest> ADAPTER = new ProtoAdapter_CloseOneMicrophoneRequest();

  public static final Parcelable.Creator<CloseOneMicrophoneRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants match the Builder's initial values, which are also what decode yields for a
   * missing tag.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TARGET_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_user_id;

  public CloseOneMicrophoneRequest(String room_id, String target_user_id) {
    this(room_id, target_user_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw encoded bytes of tags this class does not read; the two-argument
   * constructor passes none.
   */
  public CloseOneMicrophoneRequest(String room_id, String target_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_user_id = target_user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.target_user_id = target_user_id;
    // Carrying the unknown fields over keeps newBuilder().build() equal to this message; redact
    // starts from this copy and then clears them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CloseOneMicrophoneRequest)) return false;
    CloseOneMicrophoneRequest o = (CloseOneMicrophoneRequest) other;
    // Comparison is by value through Internal.equals, which also treats two nulls as equal, and
    // retained unknown bytes must match too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_user_id, o.target_user_id);
  }

  @Override
  public int hashCode() {
    // Reusing the cached value holds up because every field is final, so the hash cannot change
    // after construction; 0 still means not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (target_user_id != null ? target_user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
    // With both fields null nothing is appended, and replace on the empty builder simply inserts
    // the prefix, giving CloseOneMicrophoneRequest{}.
    return builder.replace(0, 2, "CloseOneMicrophoneRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CloseOneMicrophoneRequest, Builder> {
    public String room_id;

    public String target_user_id;

    public Builder() {
      room_id = "";
      target_user_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder target_user_id(String target_user_id) {
      this.target_user_id = target_user_id;
      return this;
    }

    @Override
    public CloseOneMicrophoneRequest build() {
      // Builds from whatever the fields hold now, so a setter given null produces a message with
      // that field null.
      return new CloseOneMicrophoneRequest(room_id, target_user_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CloseOneMicrophoneRequest extends ProtoAdapter<CloseOneMicrophoneRequest> {
    public ProtoAdapter_CloseOneMicrophoneRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CloseOneMicrophoneRequest.class);
    }

    @Override
    public int encodedSize(CloseOneMicrophoneRequest value) {
      // Mirrors encode: tag 1, tag 2, then the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CloseOneMicrophoneRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_user_id);
      // Unknown bytes are written last and verbatim, after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CloseOneMicrophoneRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips and records a tag this message does not define; the bytes come back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CloseOneMicrophoneRequest redact(CloseOneMicrophoneRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; the room and user ids pass through unredacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
