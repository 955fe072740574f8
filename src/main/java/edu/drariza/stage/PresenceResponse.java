/*
 * Holds a result code and an optional text as an immutable protobuf message built on the Wire
 * runtime, with a Builder and a private adapter that converts it to and from the wire format. The
 * shared ADAPTER writes tag 1 as the ErrNo enum and tag 2 as a string, and keeps unrecognized tags
 * as raw bytes so they survive re-encoding. CREATOR reuses the same ADAPTER, so parceling goes
 * through the protobuf encoding. equals, hashCode and toString all read the same two fields, and
 * equals and hashCode also read the retained unknown bytes.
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

public final class PresenceResponse extends AndroidMessage<PresenceResponse, PresenceResponse.Builder> {
  public static final ProtoAdapter<PresenceResponse> ADAPTER = new ProtoAdapter_PresenceResponse();

  public static final Parcelable.Creator<PresenceResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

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

  public PresenceResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public PresenceResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof PresenceResponse)) return false;
    PresenceResponse o = (PresenceResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The cached value lives in the inherited hashCode field, and zero means not yet computed, so
    // a message whose real hash is zero is recomputed on each call; the final fields keep the
    // result stable either way.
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
    // Each present field is appended with a leading ", " and replacing the first two characters
    // turns that prefix into the class header, so ", err_no=SUCCESS, err_tips=ok" becomes
    // "PresenceResponse{err_no=SUCCESS, err_tips=ok}", and with both fields null the result is
    // "PresenceResponse{}".
    return builder.replace(0, 2, "PresenceResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PresenceResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // These defaults mean a decoded message that lacks tag 1 or 2, or whose tag 1 holds an
      // unrecognized number, still ends up with SUCCESS and an empty string rather than null.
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
    public PresenceResponse build() {
      return new PresenceResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PresenceResponse extends ProtoAdapter<PresenceResponse> {
    ProtoAdapter_PresenceResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PresenceResponse.class);
    }

    @Override
    public int encodedSize(PresenceResponse value) {
      // Must count exactly what encode writes, field for field, because this size becomes the
      // length prefix when the message is nested or written length-delimited; a null field
      // contributes 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PresenceResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PresenceResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields after the
      // loop, which returns the bytes of every tag passed to readUnknownField.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no ErrNo constant is kept as a varint unknown field under tag
              // 1, so re-encoding reproduces it while err_no stays at the Builder default.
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
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PresenceResponse redact(PresenceResponse value) {
      // No field here is marked redacted, so redaction keeps both values and only drops the
      // retained unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
