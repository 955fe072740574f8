/*
 * Reports the outcome of a microphone-permission update as an immutable Wire message of an error
 * code and tip text, plus unrecognized wire fields. A Builder defaults to SUCCESS and an empty
 * tip, whereas the constructors accept nulls unchanged. The nested adapter encodes the code under
 * tag 1, the tip under tag 2 and then the raw unknown bytes, and decoding refills a Builder. The
 * Parcelable creator goes through the same adapter.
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

public final class UpdateMicrophoneAuthResponse extends AndroidMessage<UpdateMicrophoneAuthResponse, UpdateMicrophoneAuthResponse.Builder> {
  /**
   * Placed ahead of CREATOR since static fields initialize in textual order and newCreator reads
   * this value.
   */
  public static final ProtoAdapter<UpdateMicrophoneAuthResponse> ADAPTER = new ProtoAdapter_UpdateMicrophoneAuthResponse();

  public static final Parcelable.Creator<UpdateMicrophoneAuthResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   *         接口调用返回的错误码
   */
  @WireField(
      adapter = "edu.drariza.common.ErrNo#ADAPTER",
      tag = 1
  )
  public final ErrNo err_no;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String err_tips;

  /**
   * Supplies an empty unknown-field set; arguments are kept even when null.
   */
  public UpdateMicrophoneAuthResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdateMicrophoneAuthResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof UpdateMicrophoneAuthResponse)) return false;
    UpdateMicrophoneAuthResponse o = (UpdateMicrophoneAuthResponse) other;
    // Unknown bytes are part of equality, and null fields match only null via Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Computed once into the inherited hashCode field, with 0 meaning unset, so a genuine 0 is
    // never cached. With unknown-field hash h, code hash a and tip hash b the value is
    // (h*37+a)*37+b.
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
    // Each present field adds ", name=value", and replace(0, 2, ...) swaps the first separator for
    // the prefix: err_tips "busy" alone gives UpdateMicrophoneAuthResponse{err_tips=busy}.
    return builder.replace(0, 2, "UpdateMicrophoneAuthResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateMicrophoneAuthResponse extends ProtoAdapter<UpdateMicrophoneAuthResponse> {
    public ProtoAdapter_UpdateMicrophoneAuthResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateMicrophoneAuthResponse.class);
    }

    @Override
    public int encodedSize(UpdateMicrophoneAuthResponse value) {
      // Has to match encode byte for byte, because an enclosing writer emits this value as the
      // length prefix.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateMicrophoneAuthResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateMicrophoneAuthResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized ErrNo number is stored as a varint unknown field under tag 1 and
              // so survives re-encoding; err_no keeps SUCCESS or any value from an earlier tag 1.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The skipped field's bytes are kept by the reader and come back from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateMicrophoneAuthResponse redact(UpdateMicrophoneAuthResponse value) {
      // Both fields are kept as they are; only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateMicrophoneAuthResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // Decoding starts from these, so a missing tag yields SUCCESS or "" instead of null.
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
    public UpdateMicrophoneAuthResponse build() {
      return new UpdateMicrophoneAuthResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
