/*
 * Defines an immutable protobuf message that carries two strings, room_id under tag 1 and user_id
 * under tag 2, and keeps any unrecognised fields as raw bytes. Builder collects the values and
 * build() creates the message; newBuilder() copies the values back out so they can be edited. The
 * nested adapter is the only codec. encode writes the fields in tag order and then the unknown
 * bytes, and decode reads tags into a fresh Builder until the message ends. The same adapter backs
 * the Parcelable creator.
 */
package edu.drariza.handup;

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

public final class HandupRequest extends AndroidMessage<HandupRequest, HandupRequest.Builder> {
  /**
   * Declared before CREATOR because CREATOR reads it during static initialisation, and static
   * fields are initialised in textual order; swapping the two lines would pass a null adapter to
   * newCreator.
   */
  public static final ProtoAdapter<HandupRequest> ADAPTER = new ProtoAdapter_HandupRequest();

  public static final Parcelable.Creator<HandupRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  public HandupRequest(String room_id, String user_id) {
    // Supplies an empty unknown-field set. Values are stored exactly as passed, so null is
    // possible here, whereas Builder starts each field from an empty string.
    this(room_id, user_id, ByteString.EMPTY);
  }

  public HandupRequest(String room_id, String user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.user_id = user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.user_id = user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HandupRequest)) return false;
    HandupRequest o = (HandupRequest) other;
    // Unknown bytes take part in equality, so two messages with the same room_id and user_id but
    // different unrecognised fields are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(user_id, o.user_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, which relies on every field being final.
    // Zero means not yet computed, so a message whose real hash is zero is recomputed on every
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    // Each present field is appended with a leading ", ", and the first two characters are then
    // replaced by the class prefix. For example, room_id "r1" with a null user_id gives ",
    // room_id=r1", which becomes "HandupRequest{room_id=r1}". With both fields null it gives
    // "HandupRequest{}".
    return builder.replace(0, 2, "HandupRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_HandupRequest extends ProtoAdapter<HandupRequest> {
    public ProtoAdapter_HandupRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, HandupRequest.class);
    }

    @Override
    public int encodedSize(HandupRequest value) {
      // Wire's adapters add nothing for a null value, so absent fields cost zero bytes. This sum
      // must match exactly what encode writes, so both methods have to change together.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandupRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_id);
      // Unknown bytes are written last and unchanged, so fields this class does not know survive a
      // decode and re-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandupRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds rather than the end of the whole
      // stream, which is why the token from beginMessage is handed back afterwards.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The unrecognised field is consumed and buffered by the reader, so it is not lost
            // when the loop moves on.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public HandupRequest redact(HandupRequest value) {
      Builder builder = value.newBuilder();
      // No field is marked as redacted, so redaction drops only the unknown fields and keeps
      // room_id and user_id.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<HandupRequest, Builder> {
    public String room_id;

    public String user_id;

    public Builder() {
      // Starting from empty strings means a decoded message without tag 1 or tag 2 gets "" rather
      // than null, matching DEFAULT_ROOM_ID and DEFAULT_USER_ID.
      room_id = "";
      user_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    @Override
    public HandupRequest build() {
      return new HandupRequest(room_id, user_id, super.buildUnknownFields());
    }
  }
}
