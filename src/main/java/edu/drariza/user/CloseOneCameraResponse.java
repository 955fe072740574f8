/*
 * Defines the reply message carrying an ErrNo result code, a tips string and a nested
 * UserCameraState. It has an immutable value, a Builder, and a private ProtoAdapter that decodes
 * into a Builder and encodes tags 1 to 3 plus retained unknown bytes. The nested state is encoded,
 * decoded and redacted through its own adapter, and unrecognised ErrNo numbers are kept rather
 * than lost.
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
import edu.drariza.common.UserCameraState;

import java.io.IOException;

import okio.ByteString;

public final class CloseOneCameraResponse extends AndroidMessage<CloseOneCameraResponse, CloseOneCameraResponse.Builder> {
  /**
   * Shared by CREATOR below, which is why it is declared first.
   */
  public static final ProtoAdapter<CloseOneCameraResponse> ADAPTER = new ProtoAdapter_CloseOneCameraResponse();

  public static final Parcelable.Creator<CloseOneCameraResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the Builder's starting err_no, which is also what a decoded reply holds when tag 1 is
   * absent or carries an unrecognised number.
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState latest_camera_state;

  public CloseOneCameraResponse(ErrNo err_no, String err_tips, UserCameraState latest_camera_state) {
    this(err_no, err_tips, latest_camera_state, ByteString.EMPTY);
  }

  public CloseOneCameraResponse(ErrNo err_no, String err_tips, UserCameraState latest_camera_state, ByteString unknownFields) {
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
    if (!(other instanceof CloseOneCameraResponse)) return false;
    CloseOneCameraResponse o = (CloseOneCameraResponse) other;
    // Unknown fields count toward equality, so two replies with the same visible fields but
    // different retained bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_camera_state, o.latest_camera_state);
  }

  @Override
  public int hashCode() {
    // Cached like the other messages: 0 marks an uncomputed hash, and each field feeds in as
    // result * 37 plus its hash, with 0 for a null field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (latest_camera_state != null ? latest_camera_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (latest_camera_state != null) builder.append(", latest_camera_state=").append(latest_camera_state);
    // Null fields are skipped, and the first ", " is overwritten by the class prefix before the
    // closing brace is added.
    return builder.replace(0, 2, "CloseOneCameraResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CloseOneCameraResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserCameraState latest_camera_state;

    /**
     * latest_camera_state has no default and stays null until set, so a reply decoded without tag
     * 3 has a null state.
     */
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

    public Builder latest_camera_state(UserCameraState latest_camera_state) {
      this.latest_camera_state = latest_camera_state;
      return this;
    }

    @Override
    public CloseOneCameraResponse build() {
      return new CloseOneCameraResponse(err_no, err_tips, latest_camera_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CloseOneCameraResponse extends ProtoAdapter<CloseOneCameraResponse> {
    public ProtoAdapter_CloseOneCameraResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, CloseOneCameraResponse.class);
    }

    @Override
    public int encodedSize(CloseOneCameraResponse value) {
      // Sizes each field through the same adapter that encode uses for it, so the sum matches
      // encode's output byte for byte.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserCameraState.ADAPTER.encodedSizeWithTag(3, value.latest_camera_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CloseOneCameraResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserCameraState.ADAPTER.encodeWithTag(writer, 3, value.latest_camera_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CloseOneCameraResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number with no ErrNo constant throws instead of returning. The catch keeps
            // that number as an unknown varint under tag 1 so it is re-encoded later, while err_no
            // keeps its SUCCESS default. For example, a wire value n that ErrNo lacks leaves
            // err_no SUCCESS and stores tag 1 = n among the unknown fields.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.latest_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the unknown fields the reader collected to any already added by the enum catch above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CloseOneCameraResponse redact(CloseOneCameraResponse value) {
      Builder builder = value.newBuilder();
      // The nested state is replaced with its own adapter's redacted copy; a null state is left
      // null.
      if (builder.latest_camera_state != null) builder.latest_camera_state = UserCameraState.ADAPTER.redact(builder.latest_camera_state);
      // Unknown fields are cleared as well, including any enum number kept by decode.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
