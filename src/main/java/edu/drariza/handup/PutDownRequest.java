/*
 * Defines an immutable protobuf message with a single string field, room_id under tag 1, plus raw
 * bytes for any unrecognised fields. Builder gathers room_id and build() creates the message;
 * newBuilder() reverses this for edits. The nested adapter writes room_id and then the unknown
 * bytes. It reads tags until the message ends, sending tag 1 to room_id and buffering everything
 * else.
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

public final class PutDownRequest extends AndroidMessage<PutDownRequest, PutDownRequest.Builder> {
  /**
   * Must be declared before CREATOR, whose initialiser passes it to newCreator; static fields are
   * initialised top to bottom.
   */
  public static final ProtoAdapter<PutDownRequest> ADAPTER = new ProtoAdapter_PutDownRequest();

  public static final Parcelable.Creator<PutDownRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public PutDownRequest(String room_id) {
    // Uses an empty unknown-field set. A null room_id is stored as given, and encode then writes
    // nothing for tag 1.
    this(room_id, ByteString.EMPTY);
  }

  public PutDownRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PutDownRequest)) return false;
    PutDownRequest o = (PutDownRequest) other;
    // Equality covers room_id and also the unknown bytes.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached after first use, and zero means it has not been computed yet.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // For room_id "r1", the text ", room_id=r1" becomes "PutDownRequest{room_id=r1}". A null
    // room_id yields "PutDownRequest{}".
    return builder.replace(0, 2, "PutDownRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PutDownRequest extends ProtoAdapter<PutDownRequest> {
    public ProtoAdapter_PutDownRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PutDownRequest.class);
    }

    @Override
    public int encodedSize(PutDownRequest value) {
      // Gives zero bytes for a null room_id and must total exactly what encode emits.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PutDownRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PutDownRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Stops when nextTag reports -1 at the end of this message's bounds. Unrecognised tags are
      // read so that decoding can continue past them.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the unknown fields buffered since beginMessage, using the token returned by that
      // call.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PutDownRequest redact(PutDownRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed, and room_id is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PutDownRequest, Builder> {
    public String room_id;

    public Builder() {
      // An empty default makes a decoded message that lacks tag 1 carry "", which is the same as
      // DEFAULT_ROOM_ID.
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public PutDownRequest build() {
      return new PutDownRequest(room_id, super.buildUnknownFields());
    }
  }
}
