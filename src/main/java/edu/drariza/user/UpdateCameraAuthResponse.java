/*
 * Defines the reply to a camera-permission update: an ErrNo code in field 1 and a text message in
 * field 2. Decoding fills a Builder that starts at ErrNo.SUCCESS and "", and encoding writes the
 * two tags followed by any unknown bytes kept from decoding. An error number that ErrNo does not
 * define is not kept in err_no. It is stored as an unknown varint under tag 1, so it is written
 * out again on re-encode. CREATOR reuses ADAPTER for Parcel transport.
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

public final class UpdateCameraAuthResponse extends AndroidMessage<UpdateCameraAuthResponse, UpdateCameraAuthResponse.Builder> {
  public static final ProtoAdapter<UpdateCameraAuthResponse> ADAPTER = new ProtoAdapter_UpdateCameraAuthResponse();

  public static final Parcelable.Creator<UpdateCameraAuthResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Same value the no-arg Builder starts with; a decoded response with no field 1 therefore reads
   * as SUCCESS.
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

  /**
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  public UpdateCameraAuthResponse(ErrNo err_no, String err_tips) {
    // Shorthand for a response with no unknown fields.
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdateCameraAuthResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Values are stored as passed; null is not replaced by the DEFAULT_ constants.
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
    if (!(other instanceof UpdateCameraAuthResponse)) return false;
    UpdateCameraAuthResponse o = (UpdateCameraAuthResponse) other;
    // Unknown bytes are compared first, so an undefined error number held there makes two
    // otherwise identical responses unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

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
    // err_no is printed through the enum's own toString.
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    return builder.replace(0, 2, "UpdateCameraAuthResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateCameraAuthResponse extends ProtoAdapter<UpdateCameraAuthResponse> {
    public ProtoAdapter_UpdateCameraAuthResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateCameraAuthResponse.class);
    }

    @Override
    public int encodedSize(UpdateCameraAuthResponse value) {
      // The enum field is sized through ErrNo.ADAPTER, so its cost depends on how that adapter
      // encodes the code.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateCameraAuthResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Unknown bytes, including an undefined err_no saved during decode, follow the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateCameraAuthResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An err_no number that ErrNo does not define makes the adapter throw here instead
              // of returning a value.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is kept as an unknown varint under tag 1, so it survives
              // re-encoding, while err_no keeps its SUCCESS start value; a caller that reads only
              // err_no sees SUCCESS for such a response.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is consumed and kept by the reader as unknown data.
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the unknowns gathered by the reader after any saved by the enum fallback above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateCameraAuthResponse redact(UpdateCameraAuthResponse value) {
      Builder builder = value.newBuilder();
      // Drops unknown fields, including a saved undefined err_no, and leaves err_no and err_tips
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateCameraAuthResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // Starting values match DEFAULT_ERR_NO and DEFAULT_ERR_TIPS, so fields missing from the
      // input never come out null.
      this.err_no = ErrNo.SUCCESS;
      this.err_tips = "";
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误信息
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public UpdateCameraAuthResponse build() {
      return new UpdateCameraAuthResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
