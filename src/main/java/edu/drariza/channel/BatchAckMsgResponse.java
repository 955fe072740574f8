/*
 * Holds the reply to a batch acknowledgement as an immutable Wire protobuf message: an ErrNo code
 * at tag 1 and an error text at tag 2, with unrecognised fields kept as raw bytes. The Builder,
 * and therefore decode, defaults the code to ErrNo.SUCCESS and the text to empty, so a reply
 * carrying neither field decodes as success. The ADAPTER handles size, encoding, decoding and
 * redaction, and CREATOR reuses it for Android parceling.
 */
package edu.drariza.channel;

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

public final class BatchAckMsgResponse extends AndroidMessage<BatchAckMsgResponse, BatchAckMsgResponse.Builder> {
  public static final ProtoAdapter<BatchAckMsgResponse> ADAPTER = new ProtoAdapter_BatchAckMsgResponse();

  public static final Parcelable.Creator<BatchAckMsgResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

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

  /**
   * Carries no unknown fields, and null arguments stay null instead of being replaced by the
   * defaults.
   */
  public BatchAckMsgResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public BatchAckMsgResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatchAckMsgResponse)) return false;
    BatchAckMsgResponse o = (BatchAckMsgResponse) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  /**
   * The hash is cached in the inherited field, with 0 meaning not computed. err_no contributes its
   * enum hashCode, which is based on object identity, not on its wire number.
   */
  @Override
  public int hashCode() {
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
    // The leading ", " of the first present field is replaced by the prefix; if both fields are
    // null the output is BatchAckMsgResponse{}.
    return builder.replace(0, 2, "BatchAckMsgResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatchAckMsgResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // These starting values match DEFAULT_ERR_NO and DEFAULT_ERR_TIPS.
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
    public BatchAckMsgResponse build() {
      return new BatchAckMsgResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BatchAckMsgResponse extends ProtoAdapter<BatchAckMsgResponse> {
    public ProtoAdapter_BatchAckMsgResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, BatchAckMsgResponse.class);
    }

    @Override
    public int encodedSize(BatchAckMsgResponse value) {
      // Has to equal the byte count that encode writes: both known fields, which are skipped when
      // null, plus the raw unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatchAckMsgResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatchAckMsgResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // When ErrNo's adapter cannot map the number, it throws. The number is then stored as
            // an unknown VARINT field under tag 1, so err_no keeps its SUCCESS default and the
            // value still survives among the unknown bytes.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Merges the unknown fields the reader collected since beginMessage with any added in the
      // catch above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BatchAckMsgResponse redact(BatchAckMsgResponse value) {
      // Neither known field is redacted, so this only drops the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
