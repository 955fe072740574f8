/*
 * Reports the outcome of passing packets as a protobuf message with an ErrNo code in tag 1 and a
 * text tip in tag 2, encoded, decoded and parceled through ADAPTER. A Builder starts at
 * ErrNo.SUCCESS and an empty tip, so a decoded response with neither tag present reads as success.
 * Error codes this build does not recognise are kept as unknown varint bytes rather than failing
 * the decode.
 */
package edu.drariza.board;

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

/**
 * 传输操作包响应
 */
public final class PassPacketResponse extends AndroidMessage<PassPacketResponse, PassPacketResponse.Builder> {
  public static final ProtoAdapter<PassPacketResponse> ADAPTER = new ProtoAdapter_PassPacketResponse();

  public static final Parcelable.Creator<PassPacketResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Same values the Builder constructor assigns, so an absent field decodes to them.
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

  public PassPacketResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given; passing null here yields a message whose toString omits that field
   * and whose encode skips it.
   */
  public PassPacketResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof PassPacketResponse)) return false;
    PassPacketResponse o = (PassPacketResponse) other;
    // Retained unknown bytes count, so a response holding an unrecognised error number differs
    // from one without it even when err_no and err_tips match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Cached after the first computation in the inherited field; null fields contribute 0.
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
    return builder.replace(0, 2, "PassPacketResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PassPacketResponse, Builder> {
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
    public PassPacketResponse build() {
      // buildUnknownFields gathers bytes added by decode or newBuilder so they reach the built
      // message.
      return new PassPacketResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PassPacketResponse extends ProtoAdapter<PassPacketResponse> {
    public ProtoAdapter_PassPacketResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PassPacketResponse.class);
    }

    @Override
    public int encodedSize(PassPacketResponse value) {
      // Kept in step with encode, field for field, since the writer uses this size to prefix the
      // message when it is nested.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PassPacketResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PassPacketResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // On an unknown code err_no stays at its prior value, SUCCESS unless an earlier tag
              // 1 set it, while the raw number is saved under tag 1 as a varint so it is written
              // back on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PassPacketResponse redact(PassPacketResponse value) {
      // Neither field is redacted; only unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
