/*
 * Defines an immutable protobuf message with one string field, room_id, under tag 1. Wire encodes,
 * decodes and parcels it through the shared ADAPTER. Instances come from the constructors, from
 * Builder.build, or from ADAPTER.decode, which fills a Builder one field at a time. newBuilder
 * works the other way, so an existing message can be copied, edited and rebuilt. Tags the decoder
 * does not recognise are kept as unknown fields and written back out by encode.
 */
package edu.drariza.stimulate;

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

public final class GetAwardConfigRequest extends AndroidMessage<GetAwardConfigRequest, GetAwardConfigRequest.Builder> {
  public static final ProtoAdapter<GetAwardConfigRequest> ADAPTER = new ProtoAdapter_GetAwardConfigRequest();

  /**
   * Parcel support is built from ADAPTER, so parceling and protobuf encoding use the same byte
   * format.
   */
  public static final Parcelable.Creator<GetAwardConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is the same empty string the Builder starts from, but a message made directly through a
   * constructor may still hold null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetAwardConfigRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetAwardConfigRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof GetAwardConfigRequest)) return false;
    GetAwardConfigRequest o = (GetAwardConfigRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed, so a hash
    // that happens to come out as 0 is recomputed on every call.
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
    // Each present field is appended with a leading ", " that replace(0, 2, ...) overwrites, so
    // room_id "r1" prints as GetAwardConfigRequest{r1 shown as room_id=r1}, and a null room_id
    // gives GetAwardConfigRequest{}.
    return builder.replace(0, 2, "GetAwardConfigRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetAwardConfigRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetAwardConfigRequest build() {
      // Unknown fields collected by addUnknownFields are carried into the new message, including
      // any that newBuilder copied in.
      return new GetAwardConfigRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetAwardConfigRequest extends ProtoAdapter<GetAwardConfigRequest> {
    ProtoAdapter_GetAwardConfigRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetAwardConfigRequest.class);
    }

    @Override
    public int encodedSize(GetAwardConfigRequest value) {
      // This must count exactly the bytes encode writes, because the size becomes the length
      // prefix when the message is nested. For room_id "abc" that is one key byte (1<<3|2 = 10),
      // one length byte and three data bytes, 5 in all, plus the unknown bytes.
      return STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetAwardConfigRequest value) throws IOException {
      STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetAwardConfigRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up. Any tag other than 1 goes to
      // readUnknownField, which holds it for endMessageAndGetUnknownFields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetAwardConfigRequest redact(GetAwardConfigRequest value) {
      // Only unknown fields are dropped here; room_id is carried over unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
