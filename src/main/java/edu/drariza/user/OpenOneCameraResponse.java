/*
 * Holds the reply to a request to open one user's camera as an immutable Wire protocol buffer
 * message with three fields: an ErrNo code (tag 1), user-facing error text (tag 2) and the
 * resulting UserCameraState (tag 3). Builder collects field values and unknown fields, and build()
 * hands them to the four-argument constructor. The nested adapter turns a message into bytes and
 * back, routing each tag through the ErrNo, STRING or UserCameraState adapter. Unrecognized fields
 * are carried through so that re-encoding keeps them. The Parcelable CREATOR reuses the same
 * adapter, so parcelling uses the protobuf encoding.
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

public final class OpenOneCameraResponse extends AndroidMessage<OpenOneCameraResponse, OpenOneCameraResponse.Builder> {
  public static final ProtoAdapter<OpenOneCameraResponse> ADAPTER = new ProtoAdapter_OpenOneCameraResponse();

  public static final Parcelable.Creator<OpenOneCameraResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Applied only by Builder, and so by decode: a decoded reply without tag 1 reads as SUCCESS. The
   * constructors keep a null that is passed in as null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 失败信
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示信息，提供给用户看的
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 打开某个用户摄像头成功后，返回最新的该用户摄像头状态
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState latest_camera_state;

  public OpenOneCameraResponse(ErrNo err_no, String err_tips, UserCameraState latest_camera_state) {
    // Starts with no unknown fields, so encode writes only the known tags that are set.
    this(err_no, err_tips, latest_camera_state, ByteString.EMPTY);
  }

  public OpenOneCameraResponse(ErrNo err_no, String err_tips, UserCameraState latest_camera_state, ByteString unknownFields) {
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
    // Unknown fields are copied over so that a newBuilder().build() round trip encodes to the same
    // bytes.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OpenOneCameraResponse)) return false;
    OpenOneCameraResponse o = (OpenOneCameraResponse) other;
    // Unknown fields count toward equality, so two replies with equal known fields but different
    // extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_camera_state, o.latest_camera_state);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the base message, where 0 means "not computed yet";
    // a hash that happens to come out as 0 is recomputed on every call.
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
    // Every appended part begins with ", ", and replacing the first two characters turns that
    // separator into the class prefix. For example, ", err_no=SUCCESS" becomes
    // "OpenOneCameraResponse{err_no=SUCCESS}". With every field null the buffer is empty, and
    // replace still yields "OpenOneCameraResponse{}".
    return builder.replace(0, 2, "OpenOneCameraResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<OpenOneCameraResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserCameraState latest_camera_state;

    /**
     * latest_camera_state has no default and stays null until it is set.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    /**
     * 失败信
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示信息，提供给用户看的
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 打开某个用户摄像头成功后，返回最新的该用户摄像头状态
     */
    public Builder latest_camera_state(UserCameraState latest_camera_state) {
      this.latest_camera_state = latest_camera_state;
      return this;
    }

    @Override
    public OpenOneCameraResponse build() {
      return new OpenOneCameraResponse(err_no, err_tips, latest_camera_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OpenOneCameraResponse extends ProtoAdapter<OpenOneCameraResponse> {
    public ProtoAdapter_OpenOneCameraResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, OpenOneCameraResponse.class);
    }

    @Override
    public int encodedSize(OpenOneCameraResponse value) {
      // Must add up the same fields that encode writes; Wire's encodedSizeWithTag returns 0 for a
      // null value, so an unset field costs nothing.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserCameraState.ADAPTER.encodedSizeWithTag(3, value.latest_camera_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OpenOneCameraResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserCameraState.ADAPTER.encodeWithTag(writer, 3, value.latest_camera_state);
      // Unknown fields go out last, as the raw bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OpenOneCameraResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields to close this message's
      // scope on the reader.
      long token = reader.beginMessage();
      // Each setter overwrites the previous value, so if a tag repeats, the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no ErrNo constant is kept as a raw varint unknown field rather than
              // failing the whole decode; err_no keeps its SUCCESS default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.latest_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          default: {
            // The skipped field is buffered inside the reader, not the builder, and comes back
            // from endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OpenOneCameraResponse redact(OpenOneCameraResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested state goes through its own redaction; err_no and err_tips are copied
      // unchanged.
      if (builder.latest_camera_state != null) builder.latest_camera_state = UserCameraState.ADAPTER.redact(builder.latest_camera_state);
      // The redacted copy keeps no unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
