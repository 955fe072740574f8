/*
 * Defines an immutable protobuf message holding an ErrNo code, tip text, an int64 timestamp and a
 * nested ChatItem, plus its Builder and Wire adapter. The Builder is seeded with SUCCESS, an empty
 * tip and timestamp 0, and build() passes its values and any unknown fields to the full
 * constructor. The adapter writes tags 1 to 4 in order and then the preserved unknown bytes, and
 * decode reads into a fresh Builder until the message ends. The Parcelable creator reuses that
 * adapter.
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

public final class PostMessageResponse extends AndroidMessage<PostMessageResponse, PostMessageResponse.Builder> {
  public static final ProtoAdapter<PostMessageResponse> ADAPTER = new ProtoAdapter_PostMessageResponse();

  public static final Parcelable.Creator<PostMessageResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults repeat the literals in the Builder constructor, so the two have to be changed
   * together.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * The timestamp is a boxed Long, so a message made through the constructor can carry null here.
   * Only the Builder supplies 0.
   */
  public static final Long DEFAULT_TIMESTAMP = 0L;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示内容
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 时间戳
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp;

  /**
   * 消息对象
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.chat.ChatItem#ADAPTER"
  )
  public final ChatItem chat_item;

  public PostMessageResponse(ErrNo err_no, String err_tips, Long timestamp, ChatItem chat_item) {
    this(err_no, err_tips, timestamp, chat_item, ByteString.EMPTY);
  }

  public PostMessageResponse(ErrNo err_no, String err_tips, Long timestamp, ChatItem chat_item,
      ByteString unknownFields) {
    // The superclass keeps the unknown bytes that equals, hashCode and encode read back through
    // unknownFields().
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.timestamp = timestamp;
    this.chat_item = chat_item;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.timestamp = timestamp;
    builder.chat_item = chat_item;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PostMessageResponse)) return false;
    PostMessageResponse o = (PostMessageResponse) other;
    // Unknown bytes count toward equality, and chat_item is compared through its own equals, so
    // two responses are equal only when their nested items are.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(chat_item, o.chat_item);
  }

  @Override
  public int hashCode() {
    // The hash is cached with 0 meaning not yet computed. Fields fold in as result * 37 + hash,
    // with null counting as 0, in the same order as equals.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (chat_item != null ? chat_item.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (chat_item != null) builder.append(", chat_item=").append(chat_item);
    // The leading ", " of the first present field is swapped for the class name. With only err_no
    // SUCCESS set, the result is "PostMessageResponse{err_no=SUCCESS}", and with nothing set it is
    // "PostMessageResponse{}".
    return builder.replace(0, 2, "PostMessageResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PostMessageResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Long timestamp;

    public ChatItem chat_item;

    /**
     * chat_item is left null here, so a response built without it writes no tag 4.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      timestamp = 0L;
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示内容
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 时间戳
     */
    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    /**
     * 消息对象
     */
    public Builder chat_item(ChatItem chat_item) {
      this.chat_item = chat_item;
      return this;
    }

    @Override
    public PostMessageResponse build() {
      return new PostMessageResponse(err_no, err_tips, timestamp, chat_item, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PostMessageResponse extends ProtoAdapter<PostMessageResponse> {
    public ProtoAdapter_PostMessageResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PostMessageResponse.class);
    }

    @Override
    public int encodedSize(PostMessageResponse value) {
      // This total must equal the bytes encode writes, field for field with the same tags, plus
      // the length of the unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.timestamp)
          + ChatItem.ADAPTER.encodedSizeWithTag(4, value.chat_item)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PostMessageResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timestamp);
      ChatItem.ADAPTER.encodeWithTag(writer, 4, value.chat_item);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PostMessageResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, and when a tag repeats, the value read last
      // is the one kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An ErrNo number this code does not know is kept as a varint unknown field under
              // tag 1, so err_no stays SUCCESS and the number is re-emitted on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.timestamp(ProtoAdapter.INT64.decode(reader));
            break;
          }
          case 4: {
            builder.chat_item(ChatItem.ADAPTER.decode(reader));
            break;
          }
          default: {
            // The field is skipped and recorded for endMessageAndGetUnknownFields to return.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PostMessageResponse redact(PostMessageResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested chat_item is passed to a redacting adapter, and only when it is present.
      // The scalar fields are kept as they are and the unknown fields are dropped.
      if (builder.chat_item != null) builder.chat_item = ChatItem.ADAPTER.redact(builder.chat_item);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
