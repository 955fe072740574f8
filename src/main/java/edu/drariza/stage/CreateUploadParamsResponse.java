/*
 * Defines an immutable protobuf response made of an error code, an error text and a nested
 * UploadParams message, with its Wire adapter, Builder and Android Parcelable creator. Decode
 * fills a default Builder tag by tag, hands tag 3 to UploadParams.ADAPTER, keeps unrecognised tags
 * as unknown-field bytes and then builds. Encode writes the same three tags and then those bytes.
 * Redaction walks into the nested message through its own adapter.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class CreateUploadParamsResponse extends AndroidMessage<CreateUploadParamsResponse, CreateUploadParamsResponse.Builder> {
  /**
   * Initialised ahead of CREATOR because newCreator reads it during static initialisation.
   */
  public static final ProtoAdapter<CreateUploadParamsResponse> ADAPTER = new ProtoAdapter_CreateUploadParamsResponse();

  public static final Parcelable.Creator<CreateUploadParamsResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.UploadParams#ADAPTER"
  )
  public final UploadParams upload_params;

  public CreateUploadParamsResponse(ErrNo err_no, String err_tips, UploadParams upload_params) {
    this(err_no, err_tips, upload_params, ByteString.EMPTY);
  }

  public CreateUploadParamsResponse(ErrNo err_no, String err_tips, UploadParams upload_params,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.upload_params = upload_params;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.upload_params = upload_params;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateUploadParamsResponse)) return false;
    CreateUploadParamsResponse o = (CreateUploadParamsResponse) other;
    // Equality compares unknown-field bytes and delegates the nested comparison to UploadParams
    // equality.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(upload_params, o.upload_params);
  }

  @Override
  public int hashCode() {
    // The cached hash lives in the inherited hashCode field, and zero means not computed yet; the
    // nested UploadParams contributes its own hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (upload_params != null ? upload_params.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (upload_params != null) builder.append(", upload_params=").append(upload_params);
    // The nested message is printed through its own toString. If all three fields are null, the
    // result is CreateUploadParamsResponse{}.
    return builder.replace(0, 2, "CreateUploadParamsResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_CreateUploadParamsResponse extends ProtoAdapter<CreateUploadParamsResponse> {
    public ProtoAdapter_CreateUploadParamsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, CreateUploadParamsResponse.class);
    }

    @Override
    public int encodedSize(CreateUploadParamsResponse value) {
      // Sums the same three fields that encode writes, plus the unknown bytes; any field added to
      // one method has to be added to the other.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UploadParams.ADAPTER.encodedSizeWithTag(3, value.upload_params)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CreateUploadParamsResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UploadParams.ADAPTER.encodeWithTag(writer, 3, value.upload_params);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreateUploadParamsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised err_no number is kept as a varint unknown field under tag 1, so
              // the decode succeeds and the number is written back out.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // UploadParams.ADAPTER reads just the nested span; if tag 3 occurs twice, the later
          // message replaces the earlier one through the setter.
          case 3: builder.upload_params(UploadParams.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Runs after nextTag returns -1; it closes the beginMessage scope and collects the bytes
      // skipped by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CreateUploadParamsResponse redact(CreateUploadParamsResponse value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted by its own adapter so its rules apply too. The null check
      // is needed because upload_params has no default.
      if (builder.upload_params != null) builder.upload_params = UploadParams.ADAPTER.redact(builder.upload_params);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CreateUploadParamsResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UploadParams upload_params;

    /**
     * upload_params is left null, so a response decoded without tag 3 has upload_params == null,
     * and readers must check for it.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder upload_params(UploadParams upload_params) {
      this.upload_params = upload_params;
      return this;
    }

    @Override
    public CreateUploadParamsResponse build() {
      return new CreateUploadParamsResponse(err_no, err_tips, upload_params, super.buildUnknownFields());
    }
  }
}
