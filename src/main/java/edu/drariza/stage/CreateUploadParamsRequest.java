/*
 * Defines a one-field protobuf request that names a SecretVersion, with its Wire adapter, Builder
 * and Android Parcelable creator. A Builder preset to SecretVersionV4 is filled either by decode
 * or by the caller, and build then freezes it. Encode writes tag 1 followed by any unknown-field
 * bytes carried over from an earlier decode.
 */
package edu.drariza.stage;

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

public final class CreateUploadParamsRequest extends AndroidMessage<CreateUploadParamsRequest, CreateUploadParamsRequest.Builder> {
  /**
   * Must stay above CREATOR, because static fields initialise in order and newCreator needs a
   * non-null adapter.
   */
  public static final ProtoAdapter<CreateUploadParamsRequest> ADAPTER = new ProtoAdapter_CreateUploadParamsRequest();

  public static final Parcelable.Creator<CreateUploadParamsRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final SecretVersion DEFAULT_SECRET_VERSION = SecretVersion.SecretVersionV4;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.stage.SecretVersion#ADAPTER"
  )
  public final SecretVersion secret_version;

  public CreateUploadParamsRequest(SecretVersion secret_version) {
    this(secret_version, ByteString.EMPTY);
  }

  /**
   * Unknown fields passed here are carried into encode and equals, so a decoded request keeps tags
   * this class does not define.
   */
  public CreateUploadParamsRequest(SecretVersion secret_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.secret_version = secret_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.secret_version = secret_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateUploadParamsRequest)) return false;
    CreateUploadParamsRequest o = (CreateUploadParamsRequest) other;
    // Two requests with the same secret_version still differ if their unknown-field bytes differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(secret_version, o.secret_version);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and stored in the inherited hashCode field; a computed value of
    // zero looks uncached and is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (secret_version != null ? secret_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (secret_version != null) builder.append(", secret_version=").append(secret_version);
    // If secret_version is null, nothing is appended, and replace on the empty buffer yields
    // CreateUploadParamsRequest{}.
    return builder.replace(0, 2, "CreateUploadParamsRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_CreateUploadParamsRequest extends ProtoAdapter<CreateUploadParamsRequest> {
    public ProtoAdapter_CreateUploadParamsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CreateUploadParamsRequest.class);
    }

    @Override
    public int encodedSize(CreateUploadParamsRequest value) {
      // Has to match encode, which writes the same single field plus the unknown bytes.
      return SecretVersion.ADAPTER.encodedSizeWithTag(1, value.secret_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CreateUploadParamsRequest value) throws IOException {
      SecretVersion.ADAPTER.encodeWithTag(writer, 1, value.secret_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreateUploadParamsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.secret_version(SecretVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A secret_version number with no enum constant is kept as a varint unknown field
              // under tag 1, so decoding does not fail and the value is written back out.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Only valid once nextTag has returned -1; the token pairs this call with beginMessage.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CreateUploadParamsRequest redact(CreateUploadParamsRequest value) {
      Builder builder = value.newBuilder();
      // Redaction here only strips unknown fields; secret_version is copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CreateUploadParamsRequest, Builder> {
    public SecretVersion secret_version;

    public Builder() {
      // Written as the literal constant rather than DEFAULT_SECRET_VERSION, so changing the
      // default needs both places edited; a decoded request without tag 1 ends up with this value.
      secret_version = SecretVersion.SecretVersionV4;
    }

    public Builder secret_version(SecretVersion secret_version) {
      this.secret_version = secret_version;
      return this;
    }

    @Override
    public CreateUploadParamsRequest build() {
      return new CreateUploadParamsRequest(secret_version, super.buildUnknownFields());
    }
  }
}
