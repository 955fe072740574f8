/*
 * Holds a request that has no fields of its own and exists only to be sent as a protobuf message
 * through Wire and, via CREATOR, passed as a Parcelable. Any bytes read are kept as unknown fields
 * and written back unchanged.
 */
package edu.drariza.page;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class GetSeqIdRequest extends AndroidMessage<GetSeqIdRequest, GetSeqIdRequest.Builder> {
  public static final ProtoAdapter<GetSeqIdRequest> ADAPTER = new ProtoAdapter_GetSeqIdRequest();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<GetSeqIdRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * An empty request encodes to zero bytes.
   */
  public GetSeqIdRequest() {
    this(ByteString.EMPTY);
  }

  public GetSeqIdRequest(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetSeqIdRequest)) return false;
    GetSeqIdRequest o = (GetSeqIdRequest) other;
    // Equality rests entirely on the kept unknown bytes.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace inserts the class name at position 0 and the result is
    // "GetSeqIdRequest{}".
    return builder.replace(0, 2, "GetSeqIdRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetSeqIdRequest extends ProtoAdapter<GetSeqIdRequest> {
    public ProtoAdapter_GetSeqIdRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetSeqIdRequest.class);
    }

    @Override
    public int encodedSize(GetSeqIdRequest value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetSeqIdRequest value) throws IOException {
      // Only the bytes kept from decoding are written.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetSeqIdRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no known tags, every field read goes through readUnknownField.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetSeqIdRequest redact(GetSeqIdRequest value) {
      Builder builder = value.newBuilder();
      // Redaction drops the only content the request can hold, leaving an empty request.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetSeqIdRequest, Builder> {
    @Override
    public GetSeqIdRequest build() {
      return new GetSeqIdRequest(super.buildUnknownFields());
    }
  }
}
