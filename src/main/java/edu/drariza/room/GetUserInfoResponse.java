/*
 * Carries an error code (tag 1), an error tip string (tag 2) and a map from user id string to
 * UserInfo (tag 3) as an immutable protobuf message that keeps unrecognised fields. The nested
 * adapter owns one map adapter built from the string and UserInfo adapters and uses it for tag 3
 * in size, encode and decode. Decoding fills a Builder whose defaults are SUCCESS, the empty
 * string and an empty map, and build() then copies the map into the message.
 */
package edu.drariza.room;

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
import java.util.Map;

import okio.ByteString;

public final class GetUserInfoResponse extends AndroidMessage<GetUserInfoResponse, GetUserInfoResponse.Builder> {
  public static final ProtoAdapter<GetUserInfoResponse> ADAPTER = new ProtoAdapter_GetUserInfoResponse();

  public static final Parcelable.Creator<GetUserInfoResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * user_id: user_info
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.room.UserInfo#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, UserInfo> user_info;

  public GetUserInfoResponse(ErrNo err_no, String err_tips, Map<String, UserInfo> user_info) {
    this(err_no, err_tips, user_info, ByteString.EMPTY);
  }

  public GetUserInfoResponse(ErrNo err_no, String err_tips, Map<String, UserInfo> user_info,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The map is copied into an unmodifiable one, so the Builder's map can keep changing after
    // build() without affecting this message.
    this.user_info = Internal.immutableCopyOf("user_info", user_info);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Gives the builder a mutable copy; putting entries into it does not touch this message.
    builder.user_info = Internal.copyOf(user_info);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserInfoResponse)) return false;
    GetUserInfoResponse o = (GetUserInfoResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && user_info.equals(o.user_info);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + user_info.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Only non-null scalars and a non-empty map are printed; with none of them the result is
    // "GetUserInfoResponse{}".
    if (!user_info.isEmpty()) builder.append(", user_info=").append(user_info);
    return builder.replace(0, 2, "GetUserInfoResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserInfoResponse extends ProtoAdapter<GetUserInfoResponse> {
    /**
     * Created once per adapter and shared by encodedSize, encode and decode; on the wire each map
     * entry is its own tag-3 field holding a key and a value.
     */
    private final ProtoAdapter<Map<String, UserInfo>> user_info = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserInfo.ADAPTER);

    public ProtoAdapter_GetUserInfoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserInfoResponse.class);
    }

    @Override
    public int encodedSize(GetUserInfoResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + user_info.encodedSizeWithTag(3, value.user_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserInfoResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      user_info.encodeWithTag(writer, 3, value.user_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserInfoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown error code is kept as a raw tag-1 varint instead of failing the whole
              // response.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 field decodes to a one-entry map that is merged in; if the same user id
          // arrives twice, the later entry replaces the earlier one.
          case 3: builder.user_info.putAll(user_info.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserInfoResponse redact(GetUserInfoResponse value) {
      Builder builder = value.newBuilder();
      // Each UserInfo value is passed through the redact of its own adapter, so redaction reaches
      // into the map before the unknown fields are cleared.
      Internal.redactElements(builder.user_info, UserInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserInfoResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, UserInfo> user_info;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      user_info = Internal.newMutableMap();
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * user_id: user_info
     */
    public Builder user_info(Map<String, UserInfo> user_info) {
      // Rejects null entries up front; the map is then stored by reference, not copied, until
      // build() copies it.
      Internal.checkElementsNotNull(user_info);
      this.user_info = user_info;
      return this;
    }

    @Override
    public GetUserInfoResponse build() {
      return new GetUserInfoResponse(err_no, err_tips, user_info, super.buildUnknownFields());
    }
  }
}
