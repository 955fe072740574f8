/*
 * Holds a message with one enum field at tag 1 and converts it to and from the protobuf wire
 * format through the nested adapter. Decoding reads tags into a Builder, and build() turns that
 * into an immutable message. newBuilder() copies a message back into a Builder so it can be
 * changed. Bytes for tags this code does not know are kept as unknown fields and written after the
 * known field, so they survive a decode followed by an encode.
 */
package edu.drariza.common;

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

public final class GetImageXUploadTokenRequest extends AndroidMessage<GetImageXUploadTokenRequest, GetImageXUploadTokenRequest.Builder> {
  public static final ProtoAdapter<GetImageXUploadTokenRequest> ADAPTER = new ProtoAdapter_GetImageXUploadTokenRequest();

  /**
   * Parcels the message as the protobuf bytes ADAPTER produces, which is why ADAPTER is declared
   * and initialized before this field.
   */
  public static final Parcelable.Creator<GetImageXUploadTokenRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Equals the value the Builder starts with, but the constructors never apply it, so a message
   * constructed directly can hold null.
   */
  public static final TokenType DEFAULT_TOKEN_TYPE = TokenType.TokenTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.TokenType#ADAPTER"
  )
  public final TokenType token_type;

  public GetImageXUploadTokenRequest(TokenType token_type) {
    this(token_type, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags not handled here; the one-argument form passes an
   * empty ByteString.
   */
  public GetImageXUploadTokenRequest(TokenType token_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.token_type = token_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.token_type = token_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetImageXUploadTokenRequest)) return false;
    GetImageXUploadTokenRequest o = (GetImageXUploadTokenRequest) other;
    // Unknown bytes count toward equality, so two messages with the same token_type but different
    // unrecognized tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(token_type, o.token_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a hash
    // that works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (token_type != null ? token_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (token_type != null) builder.append(", token_type=").append(token_type);
    // The present field is appended after ", " and the first two characters are swapped for the
    // class name, so ", token_type=X" becomes "GetImageXUploadTokenRequest{token_type=X}", and a
    // null field gives "GetImageXUploadTokenRequest{}".
    return builder.replace(0, 2, "GetImageXUploadTokenRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetImageXUploadTokenRequest extends ProtoAdapter<GetImageXUploadTokenRequest> {
    public ProtoAdapter_GetImageXUploadTokenRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetImageXUploadTokenRequest.class);
    }

    @Override
    public int encodedSize(GetImageXUploadTokenRequest value) {
      // Must match encode byte for byte, because an enclosing message writes this size as its
      // length prefix; a null token_type adds 0.
      return TokenType.ADAPTER.encodedSizeWithTag(1, value.token_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetImageXUploadTokenRequest value) throws IOException {
      TokenType.ADAPTER.encodeWithTag(writer, 1, value.token_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetImageXUploadTokenRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.token_type(TokenType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no matching constant is kept as a varint unknown field under tag 1
              // instead of failing, so encode writes it back while token_type keeps its current
              // value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed back here to close the same nested message and
      // collect the bytes skipped at default.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetImageXUploadTokenRequest redact(GetImageXUploadTokenRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown bytes are dropped; token_type is kept because the field is not marked
      // redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetImageXUploadTokenRequest, Builder> {
    public TokenType token_type;

    public Builder() {
      // A decoded message with no tag 1 ends up with this value rather than null.
      token_type = TokenType.TokenTypeUnknown;
    }

    public Builder token_type(TokenType token_type) {
      this.token_type = token_type;
      return this;
    }

    @Override
    public GetImageXUploadTokenRequest build() {
      return new GetImageXUploadTokenRequest(token_type, super.buildUnknownFields());
    }
  }
}
