/*
 * Response message for a ban status query, holding an ErrNo result, an error text and three
 * ChatBanStatus values under tags 3, 4 and 5. ADAPTER encodes the fields in tag order and decodes
 * them into a fresh Builder, whose defaults fill any field missing on the wire. An enum number
 * that ErrNo or ChatBanStatus does not know is kept as a varint unknown field under its own tag
 * instead of failing the decode. newBuilder() and build() convert between the immutable message
 * and its mutable Builder, carrying the unknown-field bytes in both directions.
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

public final class GetUserBanStatusResponse extends AndroidMessage<GetUserBanStatusResponse, GetUserBanStatusResponse.Builder> {
  public static final ProtoAdapter<GetUserBanStatusResponse> ADAPTER = new ProtoAdapter_GetUserBanStatusResponse();

  public static final Parcelable.Creator<GetUserBanStatusResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * Together with the two constants above, these match the Builder's starting values. A message
   * made through the constructor with nulls keeps those nulls and is not reset to these values.
   */
  public static final ChatBanStatus DEFAULT_ROOM_STATUS = ChatBanStatus.ChatBanStatus_Unknown;

  public static final ChatBanStatus DEFAULT_USER_STATUS = ChatBanStatus.ChatBanStatus_Unknown;

  public static final ChatBanStatus DEFAULT_GROUP_STATUS = ChatBanStatus.ChatBanStatus_Unknown;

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
      adapter = "edu.drariza.chat.ChatBanStatus#ADAPTER"
  )
  public final ChatBanStatus room_status;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.chat.ChatBanStatus#ADAPTER"
  )
  public final ChatBanStatus user_status;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.chat.ChatBanStatus#ADAPTER"
  )
  public final ChatBanStatus group_status;

  public GetUserBanStatusResponse(ErrNo err_no, String err_tips, ChatBanStatus room_status,
      ChatBanStatus user_status, ChatBanStatus group_status) {
    this(err_no, err_tips, room_status, user_status, group_status, ByteString.EMPTY);
  }

  public GetUserBanStatusResponse(ErrNo err_no, String err_tips, ChatBanStatus room_status,
      ChatBanStatus user_status, ChatBanStatus group_status, ByteString unknownFields) {
    // Each argument is stored as given, so any field may be null; a null field adds nothing when
    // encoding.
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.room_status = room_status;
    this.user_status = user_status;
    this.group_status = group_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.room_status = room_status;
    builder.user_status = user_status;
    builder.group_status = group_status;
    // Unknown bytes are carried into the Builder, so editing one field and building again keeps
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserBanStatusResponse)) return false;
    GetUserBanStatusResponse o = (GetUserBanStatusResponse) other;
    // All five fields and the unknown bytes must match; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(room_status, o.room_status)
        && Internal.equals(user_status, o.user_status)
        && Internal.equals(group_status, o.group_status);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Starts from the unknown-field hash and folds in each field in tag order as result * 37 +
      // hash, with null counted as 0. Changing the order would change every cached hash.
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (room_status != null ? room_status.hashCode() : 0);
      result = result * 37 + (user_status != null ? user_status.hashCode() : 0);
      result = result * 37 + (group_status != null ? group_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (room_status != null) builder.append(", room_status=").append(room_status);
    if (user_status != null) builder.append(", user_status=").append(user_status);
    if (group_status != null) builder.append(", group_status=").append(group_status);
    // Null fields are left out, and the first ", " is replaced by the type name; a message with
    // all fields null prints "GetUserBanStatusResponse{}".
    return builder.replace(0, 2, "GetUserBanStatusResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserBanStatusResponse extends ProtoAdapter<GetUserBanStatusResponse> {
    public ProtoAdapter_GetUserBanStatusResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserBanStatusResponse.class);
    }

    @Override
    public int encodedSize(GetUserBanStatusResponse value) {
      // Each term must match a write in encode with the same tag, or an enclosing length prefix
      // will be wrong. An empty err_tips adds 2 bytes, and a null field adds 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ChatBanStatus.ADAPTER.encodedSizeWithTag(3, value.room_status)
          + ChatBanStatus.ADAPTER.encodedSizeWithTag(4, value.user_status)
          + ChatBanStatus.ADAPTER.encodedSizeWithTag(5, value.group_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserBanStatusResponse value) throws IOException {
      // Fields are written in ascending tag order, followed by the preserved unknown bytes as they
      // stand.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ChatBanStatus.ADAPTER.encodeWithTag(writer, 3, value.room_status);
      ChatBanStatus.ADAPTER.encodeWithTag(writer, 4, value.user_status);
      ChatBanStatus.ADAPTER.encodeWithTag(writer, 5, value.group_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserBanStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports the end of this message with -1. Fields absent from the input
      // keep the Builder defaults (SUCCESS, "" and ChatBanStatus_Unknown), so a decoded message
      // has no null fields unless the defaults are changed.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised ErrNo number is stored under tag 1 as a varint unknown field and
              // re-encoded later, while err_no keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            try {
              // The same recovery applies to each of the three status fields on its own, so an
              // unknown number in tag 3 leaves user_status and group_status unaffected.
              builder.room_status(ChatBanStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.user_status(ChatBanStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.group_status(ChatBanStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is read and buffered as an unknown field instead of being rejected, so
            // newer senders can add fields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The buffered unknown fields are collected only after the loop, when the message has been
      // fully read.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserBanStatusResponse redact(GetUserBanStatusResponse value) {
      // Only the unknown fields are removed; the error and status fields are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserBanStatusResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public ChatBanStatus room_status;

    public ChatBanStatus user_status;

    public ChatBanStatus group_status;

    public Builder() {
      // These starting values are what decode relies on for fields missing from the input.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      room_status = ChatBanStatus.ChatBanStatus_Unknown;
      user_status = ChatBanStatus.ChatBanStatus_Unknown;
      group_status = ChatBanStatus.ChatBanStatus_Unknown;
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
     * Each setter accepts null and returns this for chaining; nothing is validated until the
     * message is encoded.
     */
    public Builder room_status(ChatBanStatus room_status) {
      this.room_status = room_status;
      return this;
    }

    public Builder user_status(ChatBanStatus user_status) {
      this.user_status = user_status;
      return this;
    }

    public Builder group_status(ChatBanStatus group_status) {
      this.group_status = group_status;
      return this;
    }

    @Override
    public GetUserBanStatusResponse build() {
      // Bundles the unknown fields gathered through addUnknownField or addUnknownFields into the
      // new immutable message.
      return new GetUserBanStatusResponse(err_no, err_tips, room_status, user_status, group_status, super.buildUnknownFields());
    }
  }
}
