/*
 * Immutable protobuf message pairing an ErrNo result code with a tip string, built through its
 * Builder and read and written by a private adapter. The Builder starts at ErrNo.SUCCESS and an
 * empty tip, and decode fills such a builder, so a reply that omits both fields decodes as a
 * success with empty tips. Unrecognised tags, and ErrNo numbers with no constant, are kept as
 * unknown fields. These survive re-encoding, count toward equality, and are discarded by redact.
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

public final class DownMicResponse extends AndroidMessage<DownMicResponse, DownMicResponse.Builder> {
  /**
   * Must stay above CREATOR, which reads this field during static initialisation.
   */
  public static final ProtoAdapter<DownMicResponse> ADAPTER = new ProtoAdapter_DownMicResponse();

  public static final Parcelable.Creator<DownMicResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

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

  public DownMicResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public DownMicResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof DownMicResponse)) return false;
    DownMicResponse o = (DownMicResponse) other;
    // Unknown bytes are compared too, so an unrecognised ErrNo number kept there makes two
    // otherwise equal responses differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks the inherited cache as empty, so a true hash of zero is recomputed on every call.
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
    // Drops the leading ", " of the first present field; with err_no null and err_tips "x" the
    // text is "DownMicResponse{err_tips=x}".
    return builder.replace(0, 2, "DownMicResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DownMicResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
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
    public DownMicResponse build() {
      return new DownMicResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DownMicResponse extends ProtoAdapter<DownMicResponse> {
    public ProtoAdapter_DownMicResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, DownMicResponse.class);
    }

    @Override
    public int encodedSize(DownMicResponse value) {
      // Must match encode field for field, and ErrNo's own adapter sizes tag 1.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DownMicResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DownMicResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A number ErrNo has no constant for, say n, makes the adapter throw. The catch stores
            // n as an unknown varint under tag 1, so re-encoding writes it back, while err_no
            // keeps its earlier value, which is SUCCESS if tag 1 appeared only once.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DownMicResponse redact(DownMicResponse value) {
      // Only the unknown fields are removed; err_no and err_tips are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
