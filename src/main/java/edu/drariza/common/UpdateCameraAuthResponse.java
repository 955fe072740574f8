/*
 * UpdateCameraAuthResponse is an immutable protobuf message returning an error code, an error text
 * and a nested UserCameraState. It comes with a Builder and a private adapter for the wire format.
 * The adapter delegates the code to ErrNo.ADAPTER and the nested state to UserCameraState.ADAPTER,
 * so those types define how tags 1 and 3 are sized, written, read and redacted. Decoding fills a
 * Builder and then builds. CREATOR reuses the same adapter for Parcelable transport.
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

public final class UpdateCameraAuthResponse extends AndroidMessage<UpdateCameraAuthResponse, UpdateCameraAuthResponse.Builder> {
  public static final ProtoAdapter<UpdateCameraAuthResponse> ADAPTER = new ProtoAdapter_UpdateCameraAuthResponse();

  public static final Parcelable.Creator<UpdateCameraAuthResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only err_no and err_tips have defaults; latest_camera_state has none and stays null unless
   * set.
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
   * 最新的用户本地摄像头状态
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState latest_camera_state;

  public UpdateCameraAuthResponse(ErrNo err_no, String err_tips,
      UserCameraState latest_camera_state) {
    this(err_no, err_tips, latest_camera_state, ByteString.EMPTY);
  }

  /**
   * Values are stored as passed, null included; unknownFields carries tags outside 1 to 3 so they
   * can be re-encoded.
   */
  public UpdateCameraAuthResponse(ErrNo err_no, String err_tips,
      UserCameraState latest_camera_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.latest_camera_state = latest_camera_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.latest_camera_state = latest_camera_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateCameraAuthResponse)) return false;
    UpdateCameraAuthResponse o = (UpdateCameraAuthResponse) other;
    // Unknown bytes are compared first, so messages that differ only in unknown tags are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_camera_state, o.latest_camera_state);
  }

  @Override
  public int hashCode() {
    // A 0 in super.hashCode means not yet computed; every field is final, so a computed hash never
    // goes stale.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (latest_camera_state != null ? latest_camera_state.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (latest_camera_state != null) builder.append(", latest_camera_state=").append(latest_camera_state);
    // Each present field appends ", name=value", and replace turns the first ", " into the prefix;
    // with no fields the result is "UpdateCameraAuthResponse{}".
    return builder.replace(0, 2, "UpdateCameraAuthResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateCameraAuthResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserCameraState latest_camera_state;

    public Builder() {
      this.err_no = DEFAULT_ERR_NO;
      this.err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 最新的用户本地摄像头状态
     */
    public Builder latest_camera_state(UserCameraState latest_camera_state) {
      this.latest_camera_state = latest_camera_state;
      return this;
    }

    @Override
    public UpdateCameraAuthResponse build() {
      return new UpdateCameraAuthResponse(err_no, err_tips, latest_camera_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateCameraAuthResponse extends ProtoAdapter<UpdateCameraAuthResponse> {
    public ProtoAdapter_UpdateCameraAuthResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateCameraAuthResponse.class);
    }

    @Override
    public int encodedSize(UpdateCameraAuthResponse value) {
      // A null err_no, err_tips or latest_camera_state adds 0 bytes here and is also skipped by
      // encode, so the two stay consistent.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserCameraState.ADAPTER.encodedSizeWithTag(3, value.latest_camera_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateCameraAuthResponse value) throws IOException {
      // Tags are written in ascending order, then the retained unknown bytes, matching the sum in
      // encodedSize.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserCameraState.ADAPTER.encodeWithTag(writer, 3, value.latest_camera_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateCameraAuthResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // ErrNo.ADAPTER throws when the number is not a known ErrNo constant.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is kept as an unknown varint field under tag 1 so it survives
              // re-encoding. err_no itself keeps its earlier value, which is SUCCESS if no valid
              // tag 1 came before. For example, an unrecognized code 999 leaves err_no at SUCCESS
              // and adds tag 1 = 999 to the unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // UserCameraState.ADAPTER decodes the nested message from the length-delimited bytes of
          // tag 3.
          case 3: builder.latest_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This merges the unknown fields skipped by readUnknownField with any added in the ErrNo
      // case above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateCameraAuthResponse redact(UpdateCameraAuthResponse value) {
      Builder builder = value.newBuilder();
      // The nested state is redacted through its own adapter before the unknown bytes are cleared;
      // a null state is left as is.
      if (builder.latest_camera_state != null) builder.latest_camera_state = UserCameraState.ADAPTER.redact(builder.latest_camera_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
