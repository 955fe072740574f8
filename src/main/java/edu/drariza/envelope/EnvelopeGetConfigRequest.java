/*
 * Request message that carries a single room_id string under tag 1. It is encoded and decoded
 * through ADAPTER and parceled through CREATOR, which is built from ADAPTER. Any other tag read
 * during decode is kept as unknown bytes and written again after room_id when the message is
 * encoded.
 */
package edu.drariza.envelope;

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

@SuppressWarnings("unchecked")
public final class EnvelopeGetConfigRequest extends AndroidMessage<EnvelopeGetConfigRequest, EnvelopeGetConfigRequest.Builder> {
  /**
   * Must come before CREATOR, which is built from it, because static fields initialise in
   * declaration order.
   */
  public static final ProtoAdapter<EnvelopeGetConfigRequest> ADAPTER = new ProtoAdapter_EnvelopeGetConfigRequest();

  public static final Parcelable.Creator<EnvelopeGetConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Applied only by the Builder constructor, so a decoded request without tag 1 gets this value.
   * The public constructors store room_id as given, null included.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public EnvelopeGetConfigRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public EnvelopeGetConfigRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof EnvelopeGetConfigRequest)) return false;
    EnvelopeGetConfigRequest o = (EnvelopeGetConfigRequest) other;
    // Unknown bytes are compared first, so two requests with the same room_id but different
    // retained unknown tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // Cached with 0 meaning not yet computed. The value is the unknown-bytes hash times 37 plus
    // the room_id hash, and a null room_id adds 0.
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
    // A null room_id appends nothing, and replacing the start of the empty builder just inserts
    // the prefix, giving EnvelopeGetConfigRequest{}.
    return builder.replace(0, 2, "EnvelopeGetConfigRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_EnvelopeGetConfigRequest extends ProtoAdapter<EnvelopeGetConfigRequest> {
    public ProtoAdapter_EnvelopeGetConfigRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeGetConfigRequest.class);
    }

    @Override
    public int encodedSize(EnvelopeGetConfigRequest value) {
      // Has to count the same bytes encode writes: room_id with its tag plus the raw unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeGetConfigRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeGetConfigRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Only tag 1 is understood. Every other tag falls to the default branch and ends up in
          // the unknown bytes attached after the loop.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeGetConfigRequest redact(EnvelopeGetConfigRequest value) {
      Builder builder = value.newBuilder();
      // room_id is left as it is, and only the unknown bytes are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EnvelopeGetConfigRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public EnvelopeGetConfigRequest build() {
      return new EnvelopeGetConfigRequest(room_id, super.buildUnknownFields());
    }
  }
}
