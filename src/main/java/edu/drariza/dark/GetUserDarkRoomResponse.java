/*
 * Holds a reply made of an error number, an error text and an optional dark-room status, and turns
 * it into protobuf bytes or an Android parcel and back. Messages are immutable; newBuilder copies
 * the fields and unknown bytes into a mutable Builder whose build returns a new message. The
 * nested adapter writes tags 1 to 3 and then any unknown bytes. Decode fills a fresh Builder, so
 * tags missing from the input keep the Builder defaults.
 */
package edu.drariza.dark;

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
import edu.drariza.common.UserDarkStatus;

import java.io.IOException;

import okio.ByteString;

public final class GetUserDarkRoomResponse extends AndroidMessage<GetUserDarkRoomResponse, GetUserDarkRoomResponse.Builder> {
  public static final ProtoAdapter<GetUserDarkRoomResponse> ADAPTER = new ProtoAdapter_GetUserDarkRoomResponse();

  public static final Parcelable.Creator<GetUserDarkRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match the values the Builder constructor assigns, but the public constructors do not
   * apply them, so a message made directly can hold null fields.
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

  /**
   * 用户暗房状态信息
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserDarkStatus#ADAPTER"
  )
  public final UserDarkStatus user_dark_status;

  public GetUserDarkRoomResponse(ErrNo err_no, String err_tips, UserDarkStatus user_dark_status) {
    this(err_no, err_tips, user_dark_status, ByteString.EMPTY);
  }

  public GetUserDarkRoomResponse(ErrNo err_no, String err_tips, UserDarkStatus user_dark_status,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_dark_status = user_dark_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_dark_status = user_dark_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserDarkRoomResponse)) return false;
    GetUserDarkRoomResponse o = (GetUserDarkRoomResponse) other;
    // Unknown bytes count too, so two replies with equal fields but different unread tags are not
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_dark_status, o.user_dark_status);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field. A result of 0 cannot be told apart
    // from "not computed yet", so such a message recomputes the hash on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (user_dark_status != null ? user_dark_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (user_dark_status != null) builder.append(", user_dark_status=").append(user_dark_status);
    // Every present field was appended with a leading comma and space, and replacing the first two
    // characters swaps that pair for the class prefix. With only err_tips "x" set the result is
    // GetUserDarkRoomResponse{err_tips=x}, and with no field set it is GetUserDarkRoomResponse{}.
    return builder.replace(0, 2, "GetUserDarkRoomResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserDarkRoomResponse extends ProtoAdapter<GetUserDarkRoomResponse> {
    public ProtoAdapter_GetUserDarkRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserDarkRoomResponse.class);
    }

    @Override
    public int encodedSize(GetUserDarkRoomResponse value) {
      // This must add up exactly the tagged fields that encode writes, plus the raw unknown bytes,
      // because the size frames this message when it is written length-delimited. A null field
      // adds nothing.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserDarkStatus.ADAPTER.encodedSizeWithTag(3, value.user_dark_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserDarkRoomResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserDarkStatus.ADAPTER.encodeWithTag(writer, 3, value.user_dark_status);
      // Unknown bytes go after the known fields so that unread tags survive a decode and
      // re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserDarkRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number that ErrNo has no constant for is kept as a raw varint under tag 1 in the
              // unknown fields, and err_no keeps the Builder default SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_dark_status(UserDarkStatus.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage closes this message's bounds and returns the bytes of every
      // tag skipped by readUnknownField above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserDarkRoomResponse redact(GetUserDarkRoomResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested status goes through its own redact. err_no and err_tips are kept, and
      // unknown fields are dropped since their content cannot be checked.
      if (builder.user_dark_status != null) builder.user_dark_status = UserDarkStatus.ADAPTER.redact(builder.user_dark_status);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserDarkRoomResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserDarkStatus user_dark_status;

    /**
     * Decode starts from these values. user_dark_status stays null, so a reply without tag 3 has
     * no status.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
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

    /**
     * 用户暗房状态信息
     */
    public Builder user_dark_status(UserDarkStatus user_dark_status) {
      this.user_dark_status = user_dark_status;
      return this;
    }

    @Override
    public GetUserDarkRoomResponse build() {
      return new GetUserDarkRoomResponse(err_no, err_tips, user_dark_status, super.buildUnknownFields());
    }
  }
}
