/*
 * Immutable protobuf message that holds an ErrNo enum under tag 1 and a string under tag 2. It is
 * built with Builder and serialized by the private adapter exposed as ADAPTER. Decoding fills a
 * Builder field by field. When ErrNo has no constant for an incoming number, that number is kept
 * as an unknown varint instead of failing the decode. Encoding writes the known fields and then
 * those preserved bytes, and CREATOR reuses the same adapter for Parcel transfer.
 */
package edu.drariza.devicedetect;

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

public final class UploadResponse extends AndroidMessage<UploadResponse, UploadResponse.Builder> {
  public static final ProtoAdapter<UploadResponse> ADAPTER = new ProtoAdapter_UploadResponse();

  public static final Parcelable.Creator<UploadResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Set by the Builder constructor along with DEFAULT_ERR_TIPS, so a decoded message without tag 1
   * or 2 holds SUCCESS and "" rather than null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 错误码
   */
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

  /**
   * Uses ByteString.EMPTY as the unknown fields; null arguments are allowed, and null fields are
   * skipped on encoding.
   */
  public UploadResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UploadResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown bytes, so rebuilding without changes gives an equal
    // message.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadResponse)) return false;
    UploadResponse o = (UploadResponse) other;
    // Unknown bytes are part of equality, so a message that kept an unmapped error number differs
    // from one that did not.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed; unknown bytes are hashed
    // first, then each field with multiplier 37, and a null field counts as 0.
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
    // Each present field adds ", " before it and the first pair is replaced by the prefix; a null
    // err_no with err_tips="ok" gives "UploadResponse{err_tips=ok}".
    return builder.replace(0, 2, "UploadResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UploadResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public UploadResponse build() {
      return new UploadResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UploadResponse extends ProtoAdapter<UploadResponse> {
    ProtoAdapter_UploadResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadResponse.class);
    }

    @Override
    public int encodedSize(UploadResponse value) {
      // A null field adds zero bytes, which matches encode, where that field is skipped.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Unknown bytes go after the known fields, including any error number that ErrNo could not
      // map.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed to endMessageAndGetUnknownFields after the loop; nextTag returns
      // -1 when the message ends.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // ErrNo has no constant for this number, so err_no keeps the value it held before
              // (SUCCESS if no earlier tag 1 was read). The raw number is stored as an unknown
              // varint under the same tag, so it is written out again on re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is consumed and kept by the reader, then attached to the builder after
            // the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadResponse redact(UploadResponse value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are cleared, which also drops any preserved unmapped error number;
      // err_no and err_tips stay as they were.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
