/*
 * Holds an immutable protobuf response with an error code, an error-tips string and an optional
 * nested UserMicrophoneState message, and converts it to and from wire bytes and Android Parcels.
 * The Builder collects values from callers or from the nested adapter's decode loop, and build()
 * passes them with any collected unknown fields to the full constructor. The nested state is
 * encoded, decoded and redacted through its own ADAPTER, so this adapter delegates to it at each
 * step. newBuilder() copies a response back into a builder.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class UpdateMicrophoneAuthResponse extends AndroidMessage<UpdateMicrophoneAuthResponse, UpdateMicrophoneAuthResponse.Builder> {
  public static final ProtoAdapter<UpdateMicrophoneAuthResponse> ADAPTER = new ProtoAdapter_UpdateMicrophoneAuthResponse();

  /**
   * This field is declared after ADAPTER, so Java's text-order static initialization passes
   * newCreator a built adapter.
   */
  public static final Parcelable.Creator<UpdateMicrophoneAuthResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder applies this default, so a decoded response without tag 1 reads as SUCCESS.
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

  /**
   * This field has no default, so it stays null when tag 3 is absent.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState latest_microphone_state;

  public UpdateMicrophoneAuthResponse(ErrNo err_no, String err_tips,
      UserMicrophoneState latest_microphone_state) {
    // Creates the response with no unknown fields.
    this(err_no, err_tips, latest_microphone_state, ByteString.EMPTY);
  }

  public UpdateMicrophoneAuthResponse(ErrNo err_no, String err_tips,
      UserMicrophoneState latest_microphone_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.latest_microphone_state = latest_microphone_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.latest_microphone_state = latest_microphone_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateMicrophoneAuthResponse)) return false;
    UpdateMicrophoneAuthResponse o = (UpdateMicrophoneAuthResponse) other;
    // Equality compares unknown bytes and the nested state as well as the error fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_microphone_state, o.latest_microphone_state);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, where 0 means uncomputed; a real hash of 0 is
    // recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (latest_microphone_state != null ? latest_microphone_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (latest_microphone_state != null) builder.append(", latest_microphone_state=").append(latest_microphone_state);
    // Only non-null fields are listed; the leading ", " of the first one is replaced by the class
    // name. With only err_no SUCCESS, the result is
    // "UpdateMicrophoneAuthResponse{err_no=SUCCESS}".
    return builder.replace(0, 2, "UpdateMicrophoneAuthResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateMicrophoneAuthResponse extends ProtoAdapter<UpdateMicrophoneAuthResponse> {
    public ProtoAdapter_UpdateMicrophoneAuthResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateMicrophoneAuthResponse.class);
    }

    @Override
    public int encodedSize(UpdateMicrophoneAuthResponse value) {
      // This sum must match what encode writes, including the nested message's size under tag 3
      // and the retained unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(3, value.latest_microphone_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateMicrophoneAuthResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 3, value.latest_microphone_state);
      // Writing the unknown fields last keeps tags this class does not recognise when the response
      // is re-encoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateMicrophoneAuthResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage pairs with endMessageAndGetUnknownFields; nextTag returns -1
      // once the message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error code with no matching ErrNo constant is kept as a varint unknown field
              // instead of failing the whole decode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // If tag 3 appears more than once, the setter keeps only the last decoded state; earlier
          // ones are replaced, not merged.
          case 3: builder.latest_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          default: {
            // The reader buffers unrecognised tags and returns them after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateMicrophoneAuthResponse redact(UpdateMicrophoneAuthResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested state through its own adapter. The null check is needed
      // because that field is optional.
      if (builder.latest_microphone_state != null) builder.latest_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.latest_microphone_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateMicrophoneAuthResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserMicrophoneState latest_microphone_state;

    /**
     * latest_microphone_state is deliberately left unset, so it is null until a setter or decode
     * fills it.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder latest_microphone_state(UserMicrophoneState latest_microphone_state) {
      this.latest_microphone_state = latest_microphone_state;
      return this;
    }

    @Override
    public UpdateMicrophoneAuthResponse build() {
      // The builder's values and merged unknown fields go to the full constructor.
      return new UpdateMicrophoneAuthResponse(err_no, err_tips, latest_microphone_state, super.buildUnknownFields());
    }
  }
}
