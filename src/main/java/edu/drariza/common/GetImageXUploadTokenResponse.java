/*
 * Carries a reply made of an enum status at tag 1 and three strings at tags 2 to 4, encoded and
 * decoded by the nested adapter. The adapter reads tags into a Builder whose fields start as
 * SUCCESS and empty strings, then build() creates the immutable message. newBuilder() copies a
 * message back into a Builder for edits. Tags not recognized here are kept as raw unknown bytes
 * and added after the known fields on encode, so they survive a decode followed by an encode.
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

public final class GetImageXUploadTokenResponse extends AndroidMessage<GetImageXUploadTokenResponse, GetImageXUploadTokenResponse.Builder> {
  public static final ProtoAdapter<GetImageXUploadTokenResponse> ADAPTER = new ProtoAdapter_GetImageXUploadTokenResponse();

  public static final Parcelable.Creator<GetImageXUploadTokenResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT constants equal the Builder's starting values, but nothing in this class reads
   * them, and the constructors store null as given.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_TOKEN = "";

  public static final String DEFAULT_SERVICE_ID = "";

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
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String token;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String service_id;

  /**
   * Passes no unknown bytes; code that calls this constructor skips the Builder defaults, so any
   * argument may stay null.
   */
  public GetImageXUploadTokenResponse(ErrNo err_no, String err_tips, String token,
      String service_id) {
    this(err_no, err_tips, token, service_id, ByteString.EMPTY);
  }

  public GetImageXUploadTokenResponse(ErrNo err_no, String err_tips, String token,
      String service_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.token = token;
    this.service_id = service_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.token = token;
    builder.service_id = service_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetImageXUploadTokenResponse)) return false;
    GetImageXUploadTokenResponse o = (GetImageXUploadTokenResponse) other;
    // Internal.equals treats two nulls as equal; unknown bytes are compared too, so messages that
    // differ only in unrecognized tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(token, o.token)
        && Internal.equals(service_id, o.service_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in as result * 37 plus its hash, with null counting 0; the total is
      // stored in the inherited cache field, so later calls skip this block unless the total was
      // 0.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (service_id != null ? service_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (token != null) builder.append(", token=").append(token);
    if (service_id != null) builder.append(", service_id=").append(service_id);
    // Null fields are left out; if all four are null, the text is
    // "GetImageXUploadTokenResponse{}".
    return builder.replace(0, 2, "GetImageXUploadTokenResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetImageXUploadTokenResponse extends ProtoAdapter<GetImageXUploadTokenResponse> {
    public ProtoAdapter_GetImageXUploadTokenResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetImageXUploadTokenResponse.class);
    }

    @Override
    public int encodedSize(GetImageXUploadTokenResponse value) {
      // Sums the tagged size of each field and the unknown byte count; a null field adds 0. This
      // must agree with encode because an enclosing message writes this number as the length
      // prefix.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.token)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.service_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetImageXUploadTokenResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.token);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.service_id);
      // Unknown bytes go last, after tags 1 to 4, wherever they appeared in the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetImageXUploadTokenResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A status number with no ErrNo constant is kept as a varint unknown field under tag
              // 1, and err_no keeps whatever it held before, which starts as SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag repeats, the later value overwrites the earlier one, so the last occurrence
          // wins.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.token(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.service_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message opened by beginMessage and returns the bytes of every tag sent to
      // default.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetImageXUploadTokenResponse redact(GetImageXUploadTokenResponse value) {
      // Removes only the unknown bytes; all four known fields come through unchanged because none
      // is marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetImageXUploadTokenResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String token;

    public String service_id;

    /**
     * These values stand when a tag is absent, so an input with no fields decodes to SUCCESS and
     * three empty strings.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      token = "";
      service_id = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder service_id(String service_id) {
      this.service_id = service_id;
      return this;
    }

    @Override
    public GetImageXUploadTokenResponse build() {
      // super.buildUnknownFields() merges every byte added through addUnknownField or
      // addUnknownFields into one ByteString for the message.
      return new GetImageXUploadTokenResponse(err_no, err_tips, token, service_id, super.buildUnknownFields());
    }
  }
}
