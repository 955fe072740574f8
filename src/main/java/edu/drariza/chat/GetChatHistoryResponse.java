/*
 * Defines an immutable protobuf message answering a chat-history request: an error code, an error
 * text and a repeated list of ChatItem messages. Builders default to ErrNo.SUCCESS and an empty
 * text and list. The nested adapter's decode fills a Builder tag by tag before build() freezes the
 * list. The shared ADAPTER handles wire encoding and also backs CREATOR for Android Parcels, while
 * redact passes each ChatItem through ChatItem's own adapter.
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
import java.util.List;

import okio.ByteString;

public final class GetChatHistoryResponse extends AndroidMessage<GetChatHistoryResponse, GetChatHistoryResponse.Builder> {
  /**
   * Declared before CREATOR because the Parcel creator is built from it during static
   * initialisation.
   */
  public static final ProtoAdapter<GetChatHistoryResponse> ADAPTER = new ProtoAdapter_GetChatHistoryResponse();

  public static final Parcelable.Creator<GetChatHistoryResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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
      adapter = "edu.drariza.chat.ChatItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChatItem> chat_history;

  public GetChatHistoryResponse(ErrNo err_no, String err_tips, List<ChatItem> chat_history) {
    this(err_no, err_tips, chat_history, ByteString.EMPTY);
  }

  public GetChatHistoryResponse(ErrNo err_no, String err_tips, List<ChatItem> chat_history,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Stored as an immutable copy. equals, hashCode and toString call chat_history without a null
    // check.
    this.chat_history = Internal.immutableCopyOf("chat_history", chat_history);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The Builder gets its own mutable copy, so decode's add calls and redactElements can change
    // it without touching this message.
    builder.chat_history = Internal.copyOf(chat_history);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetChatHistoryResponse)) return false;
    GetChatHistoryResponse o = (GetChatHistoryResponse) other;
    // Equality includes the preserved unknown bytes and compares chat_history element by element,
    // in order.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && chat_history.equals(o.chat_history);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Cached in the inherited hashCode field. A computed value of 0 cannot be told apart from
    // unset, so it is recomputed on each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + chat_history.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!chat_history.isEmpty()) builder.append(", chat_history=").append(chat_history);
    // With err_no SUCCESS, err_tips "" and no items, the text is ", err_no=SUCCESS, err_tips=".
    // Replacing its first two characters gives "GetChatHistoryResponse{err_no=SUCCESS,
    // err_tips=}".
    return builder.replace(0, 2, "GetChatHistoryResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetChatHistoryResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<ChatItem> chat_history;

    public Builder() {
      this.err_no = ErrNo.SUCCESS;
      this.err_tips = "";
      this.chat_history = Internal.newMutableList();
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
     * Null elements are rejected, and the caller's list itself is then kept. build() makes the
     * immutable copy.
     */
    public Builder chat_history(List<ChatItem> chat_history) {
      Internal.checkElementsNotNull(chat_history);
      this.chat_history = chat_history;
      return this;
    }

    @Override
    public GetChatHistoryResponse build() {
      return new GetChatHistoryResponse(err_no, err_tips, chat_history, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetChatHistoryResponse extends ProtoAdapter<GetChatHistoryResponse> {
    public ProtoAdapter_GetChatHistoryResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetChatHistoryResponse.class);
    }

    @Override
    public int encodedSize(GetChatHistoryResponse value) {
      // The sum of per-field sizes plus unknown bytes has to equal what encode writes, since a
      // length prefix uses it when this message is nested or framed.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ChatItem.ADAPTER.asRepeated().encodedSizeWithTag(3, value.chat_history)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetChatHistoryResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ChatItem.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.chat_history);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetChatHistoryResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1. Each tag 3 adds one ChatItem, decoded as a nested message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // When the ErrNo adapter throws EnumConstantNotFoundException for an unrecognised
            // number, that number is kept as an unknown varint under tag 1. err_no then stays at
            // the builder default SUCCESS in the decoded message.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.chat_history.add(ChatItem.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetChatHistoryResponse redact(GetChatHistoryResponse value) {
      Builder builder = value.newBuilder();
      // Each ChatItem is replaced by its redacted form through ChatItem's adapter before this
      // message's unknown fields are cleared.
      Internal.redactElements(builder.chat_history, ChatItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
