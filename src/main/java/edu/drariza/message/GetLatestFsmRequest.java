/*
 * Defines a protobuf request message, built on the Wire library, that carries a room id string
 * (tag 1) and two 64-bit sequence numbers (tags 2 and 3), and that can also travel as an Android
 * Parcelable. Instances are immutable and come from the constructors, from the nested Builder, or
 * from the private adapter. The adapter's decode fills a fresh Builder tag by tag and then builds
 * the message. encode writes the three fields and then the retained unknown bytes, so tags added
 * by a newer schema survive a decode and re-encode round trip.
 */
package edu.drariza.message;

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

public final class GetLatestFsmRequest extends AndroidMessage<GetLatestFsmRequest, GetLatestFsmRequest.Builder> {
  public static final ProtoAdapter<GetLatestFsmRequest> ADAPTER = new ProtoAdapter_GetLatestFsmRequest();

  /**
   * Parceling reuses ADAPTER, so a parceled instance is written and read as its protobuf encoding.
   */
  public static final Parcelable.Creator<GetLatestFsmRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * These defaults are applied only by the Builder constructor; the public constructors store
   * whatever they receive, null included.
   */
  public static final Long DEFAULT_LOCAL_SEQ_ID = 0L;

  public static final Long DEFAULT_SERVER_SEQ_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long local_seq_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long server_seq_id;

  public GetLatestFsmRequest(String room_id, Long local_seq_id, Long server_seq_id) {
    // Supplies an empty unknown-field set for messages built in code rather than decoded.
    this(room_id, local_seq_id, server_seq_id, ByteString.EMPTY);
  }

  public GetLatestFsmRequest(String room_id, Long local_seq_id, Long server_seq_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.local_seq_id = local_seq_id;
    this.server_seq_id = server_seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.local_seq_id = local_seq_id;
    builder.server_seq_id = server_seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetLatestFsmRequest)) return false;
    GetLatestFsmRequest o = (GetLatestFsmRequest) other;
    // Unknown fields take part in equality, so two messages with the same three values still
    // differ if one kept extra decoded tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(local_seq_id, o.local_seq_id)
        && Internal.equals(server_seq_id, o.server_seq_id);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, and 0 means not yet computed, so a
    // hash that really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (local_seq_id != null ? local_seq_id.hashCode() : 0);
      result = result * 37 + (server_seq_id != null ? server_seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (local_seq_id != null) builder.append(", local_seq_id=").append(local_seq_id);
    if (server_seq_id != null) builder.append(", server_seq_id=").append(server_seq_id);
    // Each present field is appended with a leading ", ", and replace(0, 2, …) turns the first
    // separator into the class prefix. For example, room_id "r1" and local_seq_id 5 give
    // "GetLatestFsmRequest{room_id=r1, local_seq_id=5}"; with all fields null it gives
    // "GetLatestFsmRequest{}".
    return builder.replace(0, 2, "GetLatestFsmRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetLatestFsmRequest, Builder> {
    public String room_id;

    public Long local_seq_id;

    public Long server_seq_id;

    /**
     * Because decode starts from this constructor, a decoded message missing tag 2 or 3 reads as
     * 0, not null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      local_seq_id = DEFAULT_LOCAL_SEQ_ID;
      server_seq_id = DEFAULT_SERVER_SEQ_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder local_seq_id(Long local_seq_id) {
      this.local_seq_id = local_seq_id;
      return this;
    }

    public Builder server_seq_id(Long server_seq_id) {
      this.server_seq_id = server_seq_id;
      return this;
    }

    @Override
    public GetLatestFsmRequest build() {
      // Unknown fields gathered through addUnknownFields are attached here, so they stay with the
      // built message.
      return new GetLatestFsmRequest(room_id, local_seq_id, server_seq_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetLatestFsmRequest extends ProtoAdapter<GetLatestFsmRequest> {
    ProtoAdapter_GetLatestFsmRequest() {
      // LENGTH_DELIMITED lets this message be embedded as a field of another message.
      super(FieldEncoding.LENGTH_DELIMITED, GetLatestFsmRequest.class);
    }

    @Override
    public int encodedSize(GetLatestFsmRequest value) {
      // The total must equal exactly what encode writes, unknown bytes included, or a length
      // prefix computed from it would not match the data.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.local_seq_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.server_seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetLatestFsmRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.local_seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.server_seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetLatestFsmRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message's scope starts and must be handed back to
      // endMessageAndGetUnknownFields to close it.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; if a tag repeats, the later value
      // overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.local_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.server_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetLatestFsmRequest redact(GetLatestFsmRequest value) {
      // Redaction only drops unknown fields; room_id and both sequence ids are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
