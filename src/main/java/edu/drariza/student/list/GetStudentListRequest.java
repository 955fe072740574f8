/*
 * Carries one room identifier as a protobuf message on the Wire library. A nested Builder collects
 * values and build() creates the immutable instance; newBuilder() goes the other way, seeding a
 * Builder from an instance together with its unknown fields. The private adapter writes the binary
 * form and decodes it by filling a fresh Builder. CREATOR is made from the same ADAPTER.
 */
package edu.drariza.student.list;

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

public final class GetStudentListRequest extends AndroidMessage<GetStudentListRequest, GetStudentListRequest.Builder> {
  /**
   * ADAPTER must be declared before CREATOR, which reads it during static initialisation; swapping
   * the two would pass newCreator a null adapter.
   */
  public static final ProtoAdapter<GetStudentListRequest> ADAPTER = new ProtoAdapter_GetStudentListRequest();

  public static final Parcelable.Creator<GetStudentListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Unlike the Builder, neither constructor replaces a null room_id with the empty default.
   */
  public GetStudentListRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetStudentListRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof GetStudentListRequest)) return false;
    GetStudentListRequest o = (GetStudentListRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a hash
    // that really is 0 is recomputed on every call. Example: unknown-fields hash 5 and room_id
    // hash 2 give 5*37+2 = 187.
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
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) turns that
    // separator into the prefix: room_id "a" gives "GetStudentListRequest{room_id=a}". A null
    // room_id leaves the buffer empty, which still becomes "GetStudentListRequest{}".
    return builder.replace(0, 2, "GetStudentListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetStudentListRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetStudentListRequest build() {
      return new GetStudentListRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetStudentListRequest extends ProtoAdapter<GetStudentListRequest> {
    public ProtoAdapter_GetStudentListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetStudentListRequest.class);
    }

    @Override
    public int encodedSize(GetStudentListRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetStudentListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetStudentListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. A repeated tag 1 overwrites the earlier
      // value, so the last room_id wins. Other tags are kept as unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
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
    public GetStudentListRequest redact(GetStudentListRequest value) {
      // No field is marked for redaction, so room_id stays and only unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
