/*
 * Holds a reply made of an ErrNo status, an error tip string and an optional nested WallChatList,
 * and converts it to and from protobuf bytes through ADAPTER, which CREATOR also uses for Android
 * Parcels. Decoding fills a Builder tag by tag, falling back to the builder defaults for absent
 * fields. Anything unrecognized is stored as raw unknown bytes that encode writes back after the
 * known fields. The nested list is sized, encoded, decoded and redacted by WallChatList.ADAPTER,
 * so those rules live with that type.
 */
package edu.drariza.chat;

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

public final class GetWallChatListResponse extends AndroidMessage<GetWallChatListResponse, GetWallChatListResponse.Builder> {
  public static final ProtoAdapter<GetWallChatListResponse> ADAPTER = new ProtoAdapter_GetWallChatListResponse();

  public static final Parcelable.Creator<GetWallChatListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A decoded response whose bytes omit tag 1 reports SUCCESS, since the builder starts from this
   * value.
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
   * Has no default, so it stays null unless tag 3 is present or a caller sets it.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.chat.WallChatList#ADAPTER"
  )
  public final WallChatList wall_chat_list;

  public GetWallChatListResponse(ErrNo err_no, String err_tips, WallChatList wall_chat_list) {
    this(err_no, err_tips, wall_chat_list, ByteString.EMPTY);
  }

  public GetWallChatListResponse(ErrNo err_no, String err_tips, WallChatList wall_chat_list,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.wall_chat_list = wall_chat_list;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.wall_chat_list = wall_chat_list;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetWallChatListResponse)) return false;
    GetWallChatListResponse o = (GetWallChatListResponse) other;
    // The nested list is compared through its own equals; unknown bytes also count, so otherwise
    // identical responses can differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(wall_chat_list, o.wall_chat_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (wall_chat_list != null ? wall_chat_list.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (wall_chat_list != null) builder.append(", wall_chat_list=").append(wall_chat_list);
    // err_tips "" with the other fields null gives ", err_tips=" and then
    // "GetWallChatListResponse{err_tips=}", so an empty tip still shows its label.
    return builder.replace(0, 2, "GetWallChatListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetWallChatListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public WallChatList wall_chat_list;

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

    public Builder wall_chat_list(WallChatList wall_chat_list) {
      this.wall_chat_list = wall_chat_list;
      return this;
    }

    @Override
    public GetWallChatListResponse build() {
      return new GetWallChatListResponse(err_no, err_tips, wall_chat_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetWallChatListResponse extends ProtoAdapter<GetWallChatListResponse> {
    public ProtoAdapter_GetWallChatListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetWallChatListResponse.class);
    }

    @Override
    public int encodedSize(GetWallChatListResponse value) {
      // A null wall_chat_list adds 0 here and is skipped by encode, so a reply without a list
      // carries no tag 3 at all.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + WallChatList.ADAPTER.encodedSizeWithTag(3, value.wall_chat_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetWallChatListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      WallChatList.ADAPTER.encodeWithTag(writer, 3, value.wall_chat_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetWallChatListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number that ErrNo does not define leaves err_no at SUCCESS while the raw
              // number is kept as a varint unknown field, so code reading err_no alone sees
              // SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            // The nested list is read from its own length-delimited slice; a second tag 3 replaces
            // the first list rather than merging with it.
            builder.wall_chat_list(WallChatList.ADAPTER.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the fields skipped in the default branch to any unknown error numbers already
      // recorded on the builder above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetWallChatListResponse redact(GetWallChatListResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the list so its own rules apply; err_no and err_tips are kept, and
      // a null list is left null.
      if (builder.wall_chat_list != null) builder.wall_chat_list = WallChatList.ADAPTER.redact(builder.wall_chat_list);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
