/*
 * Represents a request with no declared fields, as a Wire protobuf message and Android Parcelable
 * whose only content is whatever unknown-field bytes it carries. Every tag met while decoding is
 * kept as unknown, and encoding writes those bytes back, so an empty input gives an empty message
 * and an empty output.
 */
package edu.drariza.gesture;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class GetGestureConfigRequest extends AndroidMessage<GetGestureConfigRequest, GetGestureConfigRequest.Builder> {
  public static final ProtoAdapter<GetGestureConfigRequest> ADAPTER = new ProtoAdapter_GetGestureConfigRequest();

  public static final Parcelable.Creator<GetGestureConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetGestureConfigRequest() {
    this(ByteString.EMPTY);
  }

  public GetGestureConfigRequest(ByteString unknownFields) {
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
    if (!(other instanceof GetGestureConfigRequest)) return false;
    GetGestureConfigRequest o = (GetGestureConfigRequest) other;
    // With no declared fields, equality depends only on the unknown bytes, so two freshly built
    // requests are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Not cached, unlike the messages with fields; the unknown-field hash is returned as is.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is always empty here, so replace inserts the prefix and the result is always
    // GetGestureConfigRequest{}.
    return builder.replace(0, 2, "GetGestureConfigRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetGestureConfigRequest, Builder> {
    @Override
    public GetGestureConfigRequest build() {
      return new GetGestureConfigRequest(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetGestureConfigRequest extends ProtoAdapter<GetGestureConfigRequest> {
    public ProtoAdapter_GetGestureConfigRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGestureConfigRequest.class);
    }

    @Override
    public int encodedSize(GetGestureConfigRequest value) {
      // Size is just the unknown bytes, so a request built with the no-argument constructor
      // encodes to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGestureConfigRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGestureConfigRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      final long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            // Every tag ends up here; the reader records it so endMessageAndGetUnknownFields can
            // hand it back.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGestureConfigRequest redact(GetGestureConfigRequest value) {
      Builder builder = value.newBuilder();
      // Dropping the unknown fields leaves nothing, so redact always returns a request equal to
      // new GetGestureConfigRequest().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
