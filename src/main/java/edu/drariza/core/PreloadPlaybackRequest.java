/*
 * Defines a Wire protobuf message with one string field, room_id at tag 1, that can also be passed
 * between Android components as a Parcelable through CREATOR, which is built from ADAPTER. Its
 * fields are final, so changes go through newBuilder, which copies room_id and any unknown fields
 * into a Builder whose build makes a new message. The nested adapter writes room_id and then the
 * raw unknown fields, and reads tags back into a Builder, keeping any tags it does not recognize
 * as unknown fields.
 */
package edu.drariza.core;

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

public final class PreloadPlaybackRequest extends AndroidMessage<PreloadPlaybackRequest, PreloadPlaybackRequest.Builder> {
  public static final ProtoAdapter<PreloadPlaybackRequest> ADAPTER = new ProtoAdapter_PreloadPlaybackRequest();

  /**
   * Parcels are built from the ADAPTER encoding, so parceling and protobuf bytes share one format.
   */
  public static final Parcelable.Creator<PreloadPlaybackRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public PreloadPlaybackRequest(String room_id) {
    // With empty unknown fields, two messages made this way are equal exactly when their room_id
    // values are equal.
    this(room_id, ByteString.EMPTY);
  }

  public PreloadPlaybackRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof PreloadPlaybackRequest)) return false;
    PreloadPlaybackRequest o = (PreloadPlaybackRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in an inherited field where 0 means not yet computed, so a hash that
    // really comes out as 0 is recomputed on every call.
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
    // Each field is appended with a leading ", ", and the first two characters are swapped for the
    // class prefix; for example, "r1" gives "PreloadPlaybackRequest{room_id=r1}", and a null
    // room_id gives "PreloadPlaybackRequest{}".
    return builder.replace(0, 2, "PreloadPlaybackRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PreloadPlaybackRequest, Builder> {
    public String room_id;

    public Builder() {
      // Starts as the empty string, so a decoded message with no tag 1 gets "" rather than null.
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public PreloadPlaybackRequest build() {
      return new PreloadPlaybackRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PreloadPlaybackRequest extends ProtoAdapter<PreloadPlaybackRequest> {
    public ProtoAdapter_PreloadPlaybackRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PreloadPlaybackRequest.class);
    }

    @Override
    public int encodedSize(PreloadPlaybackRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PreloadPlaybackRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      // Unknown fields are written back unchanged after room_id, so tags this class does not model
      // survive a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PreloadPlaybackRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; the token from beginMessage must be passed
      // to endMessageAndGetUnknownFields below.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Keeps the unrecognized field so that endMessageAndGetUnknownFields returns it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PreloadPlaybackRequest redact(PreloadPlaybackRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; room_id is kept as it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
