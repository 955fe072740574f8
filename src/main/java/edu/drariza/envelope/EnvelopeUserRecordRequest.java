/*
 * Holds a request for a user's record for one envelope in one room, as an immutable Wire protobuf
 * message with two string fields. The Builder starts both ids as empty strings, while the
 * constructors keep the values they are given, nulls included. The private adapter encodes room_id
 * as tag 1 and envelope_id as tag 2, then appends any unknown bytes. It decodes back through the
 * Builder, so missing ids come out empty.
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

public final class EnvelopeUserRecordRequest extends AndroidMessage<EnvelopeUserRecordRequest, EnvelopeUserRecordRequest.Builder> {
  public static final ProtoAdapter<EnvelopeUserRecordRequest> ADAPTER = new ProtoAdapter_EnvelopeUserRecordRequest();

  /**
   * Parcel support reuses ADAPTER, so parcelling writes the same protobuf bytes as network
   * encoding.
   */
  public static final Parcelable.Creator<EnvelopeUserRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_ENVELOPE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String envelope_id;

  /**
   * Passes ByteString.EMPTY, so an instance made this way carries no unknown fields.
   */
  public EnvelopeUserRecordRequest(String room_id, String envelope_id) {
    this(room_id, envelope_id, ByteString.EMPTY);
  }

  public EnvelopeUserRecordRequest(String room_id, String envelope_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.envelope_id = envelope_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.envelope_id = envelope_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeUserRecordRequest)) return false;
    EnvelopeUserRecordRequest o = (EnvelopeUserRecordRequest) other;
    // Unknown fields count toward equality alongside both ids, and two null ids compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(envelope_id, o.envelope_id);
  }

  @Override
  public int hashCode() {
    // A stored 0 means not computed yet, so the hash is built once from the unknown fields and
    // both ids and then reused.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (envelope_id != null ? envelope_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (envelope_id != null) builder.append(", envelope_id=").append(envelope_id);
    // Drops the leading ", " of the first present field; with only room_id "r1" set, the result is
    // "EnvelopeUserRecordRequest{room_id=r1}".
    return builder.replace(0, 2, "EnvelopeUserRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeUserRecordRequest, Builder> {
    public String room_id;

    public String envelope_id;

    /**
     * Decode starts from these values, so a request sent without either tag still has non-null
     * ids.
     */
    public Builder() {
      room_id = "";
      envelope_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder envelope_id(String envelope_id) {
      this.envelope_id = envelope_id;
      return this;
    }

    @Override
    public EnvelopeUserRecordRequest build() {
      return new EnvelopeUserRecordRequest(room_id, envelope_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeUserRecordRequest extends ProtoAdapter<EnvelopeUserRecordRequest> {
    public ProtoAdapter_EnvelopeUserRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeUserRecordRequest.class);
    }

    @Override
    public int encodedSize(EnvelopeUserRecordRequest value) {
      // Has to agree with encode byte for byte, so both list the same two tags and the unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.envelope_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeUserRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.envelope_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeUserRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.envelope_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped and collected by the reader, then attached after the
            // loop using the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeUserRecordRequest redact(EnvelopeUserRecordRequest value) {
      // Neither id is marked for redaction, so both stay as they are and only the unknown fields
      // are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
