/*
 * Defines an immutable protobuf message that holds an ErrNo, a tips string, a Boolean
 * has_submitted flag and a SignType, with a nested Builder and a private ProtoAdapter. Encoding
 * writes tags 1 to 4 in order and then any preserved unknown bytes. Decoding fills a Builder
 * preset to SUCCESS, "", false and SignUnknown, so absent tags read back as those defaults. Both
 * enum tags keep values they cannot map as raw unknown varints instead of failing. ADAPTER comes
 * before CREATOR because CREATOR is built from it during static initialisation.
 */
package edu.drariza.signin;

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

public final class GetUserSignRecordResponse extends AndroidMessage<GetUserSignRecordResponse, GetUserSignRecordResponse.Builder> {
  public static final ProtoAdapter<GetUserSignRecordResponse> ADAPTER = new ProtoAdapter_GetUserSignRecordResponse();

  public static final Parcelable.Creator<GetUserSignRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these same values, but the public constructors do not apply them, so a
   * directly constructed response can hold nulls.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Boolean DEFAULT_HAS_SUBMITTED = false;

  public static final SignType DEFAULT_SIGN_TYPE = SignType.SignUnknown;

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
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_submitted;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.signin.SignType#ADAPTER"
  )
  public final SignType sign_type;

  /**
   * Convenience form with empty unknown fields. Null arguments stay null and are left out when
   * encoded, because Wire's encodeWithTag skips null values.
   */
  public GetUserSignRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted,
      SignType sign_type) {
    this(err_no, err_tips, has_submitted, sign_type, ByteString.EMPTY);
  }

  public GetUserSignRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted,
      SignType sign_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.has_submitted = has_submitted;
    this.sign_type = sign_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.has_submitted = has_submitted;
    builder.sign_type = sign_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserSignRecordResponse)) return false;
    GetUserSignRecordResponse o = (GetUserSignRecordResponse) other;
    // Unknown bytes are compared first, so two responses with equal fields but different preserved
    // unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(has_submitted, o.has_submitted)
        && Internal.equals(sign_type, o.sign_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not computed. It folds as
    // result*37+h for each field in declaration order, and int overflow simply wraps.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (has_submitted != null ? has_submitted.hashCode() : 0);
      result = result * 37 + (sign_type != null ? sign_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (has_submitted != null) builder.append(", has_submitted=").append(has_submitted);
    if (sign_type != null) builder.append(", sign_type=").append(sign_type);
    // Each present field adds a part that starts with ", ", so replacing the first two characters
    // with the prefix removes the stray separator. With every field null the output is
    // GetUserSignRecordResponse{}.
    return builder.replace(0, 2, "GetUserSignRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserSignRecordResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Boolean has_submitted;

    public SignType sign_type;

    /**
     * These presets make a decoded response that omits a field report SUCCESS, an empty tip, false
     * or SignUnknown rather than null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      has_submitted = false;
      sign_type = SignType.SignUnknown;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder has_submitted(Boolean has_submitted) {
      this.has_submitted = has_submitted;
      return this;
    }

    public Builder sign_type(SignType sign_type) {
      this.sign_type = sign_type;
      return this;
    }

    @Override
    public GetUserSignRecordResponse build() {
      // Unknown bytes added during decode or copied by newBuilder are passed into the new instance
      // here.
      return new GetUserSignRecordResponse(err_no, err_tips, has_submitted, sign_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserSignRecordResponse extends ProtoAdapter<GetUserSignRecordResponse> {
    public ProtoAdapter_GetUserSignRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserSignRecordResponse.class);
    }

    @Override
    public int encodedSize(GetUserSignRecordResponse value) {
      // Example: has_submitted true costs 1 tag byte and 1 value byte, which is 2; err_tips "ok"
      // costs 1 tag byte, 1 length byte and 2 bytes, which is 4. The ErrNo and SignType sizes
      // depend on their varint values.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_submitted)
          + SignType.ADAPTER.encodedSizeWithTag(4, value.sign_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserSignRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_submitted);
      SignType.ADAPTER.encodeWithTag(writer, 4, value.sign_type);
      // Preserved unknown bytes, including enum numbers that could not be mapped, are written
      // after the four known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserSignRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // If the varint has no ErrNo constant, the adapter throws. The number is stored
              // under tag 1 as an unknown varint and err_no stays SUCCESS, so callers see success
              // even though the wire held an unmapped code.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag replaces the earlier value, so the last occurrence wins.
          case 3: builder.has_submitted(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: {
            try {
              // An unmapped SignType number is handled the same way as tag 1: it is kept as an
              // unknown varint under tag 4, and sign_type stays SignUnknown.
              builder.sign_type(SignType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Fields this message does not define are skipped, and their bytes are kept for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token must be the one returned by beginMessage so that this call closes this message
      // and returns its skipped bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserSignRecordResponse redact(GetUserSignRecordResponse value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so only the unknown bytes are removed and all four values
      // carry over.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
