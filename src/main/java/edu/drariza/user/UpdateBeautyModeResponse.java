/*
 * Carries an error code and an error text as an immutable Wire protobuf message, the reply paired
 * with the beauty-mode request. Values enter through a Builder or a constructor. ADAPTER writes
 * err_no as tag 1 and err_tips as tag 2 and reads them back through a fresh Builder, and CREATOR
 * uses the same adapter for Android Parcels. Tags or ErrNo numbers this class does not know are
 * kept as unknown fields and re-emitted on encode.
 */
package edu.drariza.user;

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

public final class UpdateBeautyModeResponse extends AndroidMessage<UpdateBeautyModeResponse, UpdateBeautyModeResponse.Builder> {
  public static final ProtoAdapter<UpdateBeautyModeResponse> ADAPTER = new ProtoAdapter_UpdateBeautyModeResponse();

  public static final Parcelable.Creator<UpdateBeautyModeResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches what Builder() sets. A decoded reply with no tag 1 therefore reads as SUCCESS, while
   * the constructors take null as given.
   */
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

  public UpdateBeautyModeResponse(ErrNo err_no, String err_tips) {
    // Starts with no unknown fields.
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdateBeautyModeResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public final Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Carrying unknown fields into the builder keeps unrecognized data when a reply is modified
    // and rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateBeautyModeResponse)) return false;
    UpdateBeautyModeResponse o = (UpdateBeautyModeResponse) other;
    // Replies that differ only in unknown fields compare unequal. Null fields match only null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field. A true hash of 0
    // cannot be cached and is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Drops the leading ", " of the first field in favour of the class name. For example, err_no
    // SUCCESS and err_tips "" give UpdateBeautyModeResponse{err_no=SUCCESS, err_tips=}.
    return builder.replace(0, 2, "UpdateBeautyModeResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateBeautyModeResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // Decode starts from these values, so absent tags yield SUCCESS and an empty text rather
      // than null.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public UpdateBeautyModeResponse build() {
      // Folds in unknown fields gathered during decode or copied by newBuilder.
      return new UpdateBeautyModeResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateBeautyModeResponse extends ProtoAdapter<UpdateBeautyModeResponse> {
    public ProtoAdapter_UpdateBeautyModeResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateBeautyModeResponse.class);
    }

    @Override
    public int encodedSize(UpdateBeautyModeResponse value) {
      // Has to add up exactly what encode writes, field by field plus the raw unknown bytes, or
      // the outer length would disagree with the bytes written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateBeautyModeResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Raw unknown bytes go last, after both known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateBeautyModeResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and the matching endMessageAndGetUnknownFields(token) bracket this message,
      // so the loop stops at its end and not at the end of the stream.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number missing from ErrNo is stored as an unknown VARINT field under tag
              // 1, and err_no stays SUCCESS. A reader on an older schema thus sees SUCCESS, but
              // re-encoding still sends the original number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped fields are buffered by the reader and returned at
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateBeautyModeResponse redact(UpdateBeautyModeResponse value) {
      // Redaction removes only unknown fields, because neither err_no nor err_tips is marked
      // redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
