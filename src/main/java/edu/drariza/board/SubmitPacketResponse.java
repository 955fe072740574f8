/*
 * Carries the reply to a packet submission as a Wire protobuf message: an error code at tag 1, a
 * tip string at tag 2, and any unrecognized wire fields kept as raw bytes. Builder gathers the
 * values, and the nested adapter decodes bytes into a Builder and encodes a built message back in
 * tag order. CREATOR reuses that adapter, so an Android Parcel holds the protobuf encoding.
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

public final class SubmitPacketResponse extends AndroidMessage<SubmitPacketResponse, SubmitPacketResponse.Builder> {
  public static final ProtoAdapter<SubmitPacketResponse> ADAPTER = new ProtoAdapter_SubmitPacketResponse();

  public static final Parcelable.Creator<SubmitPacketResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder applies this default; the constructors store whatever they are given, including
   * null.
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

  public SubmitPacketResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps tags this class does not model, so a decode followed by an encode writes
   * them back out.
   */
  public SubmitPacketResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof SubmitPacketResponse)) return false;
    SubmitPacketResponse o = (SubmitPacketResponse) other;
    // Unknown fields take part in equality, so two replies with the same code and tips but
    // different unrecognized bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from Message in which 0 means not yet computed, so a hash that
    // really works out to 0 is recomputed on every call.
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
    // Each present field adds a ", name=value" piece, and replace swaps the first leading ", " for
    // the class prefix; with both fields null the builder is empty and the result is
    // "SubmitPacketResponse{}".
    return builder.replace(0, 2, "SubmitPacketResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitPacketResponse, Builder> {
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
    public SubmitPacketResponse build() {
      // buildUnknownFields gathers the bytes added through addUnknownField(s), so decoded but
      // unmodelled tags reach the new message.
      return new SubmitPacketResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitPacketResponse extends ProtoAdapter<SubmitPacketResponse> {
    public ProtoAdapter_SubmitPacketResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitPacketResponse.class);
    }

    @Override
    public int encodedSize(SubmitPacketResponse value) {
      // Must agree byte for byte with encode, because the size is used for the length prefix when
      // this message is nested; null fields add nothing.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitPacketResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitPacketResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the earlier
      // value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An err_no number with no ErrNo constant leaves the builder's SUCCESS default in
              // place but is saved as a raw varint under tag 1, so re-encoding emits the same
              // number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // readUnknownField buffers the skipped field, and endMessageAndGetUnknownFields
            // returns it below for the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitPacketResponse redact(SubmitPacketResponse value) {
      Builder builder = value.newBuilder();
      // No field here is marked redacted, so redaction only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
