/*
 * Bundles five strings, an EmojiType and an int64 duration into an immutable protobuf message with
 * tags 1 to 7, created through Builder and converted to and from bytes by the nested adapter that
 * ADAPTER and CREATOR share. Decoding starts from a Builder whose fields all hold their DEFAULT_
 * constants, overwrites those whose tags appear, then builds; newBuilder goes the other way so an
 * instance can be edited. Enum numbers that EmojiType cannot map, like any unknown tag, are kept
 * as raw unknown bytes, so decoding and re-encoding does not lose them.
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

import java.io.IOException;

import okio.ByteString;

public final class Attention2Student extends AndroidMessage<Attention2Student, Attention2Student.Builder> {
  public static final ProtoAdapter<Attention2Student> ADAPTER = new ProtoAdapter_Attention2Student();

  public static final Parcelable.Creator<Attention2Student> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ATTENTION_ID = "";

  /**
   * Decode falls back to this when tag 2 is absent or carries a number with no EmojiType constant.
   */
  public static final EmojiType DEFAULT_EMOJI_TYPE = EmojiType.EmojiTypeUnknown;

  public static final String DEFAULT_COPY = "";

  public static final Long DEFAULT_ATTENTION_DURATION_MS = 0L;

  public static final String DEFAULT_SENDER_AVATAR_URL = "";

  public static final String DEFAULT_ATTENTION_TYPE_TITLE = "";

  public static final String DEFAULT_ATTENTION_POINT_TITLE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attention_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.chat.EmojiType#ADAPTER"
  )
  public final EmojiType emoji_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String copy;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long attention_duration_ms;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sender_avatar_url;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attention_type_title;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attention_point_title;

  public Attention2Student(String attention_id, EmojiType emoji_type, String copy,
      Long attention_duration_ms, String sender_avatar_url, String attention_type_title,
      String attention_point_title) {
    // Passing ByteString.EMPTY means the message carries no unknown fields.
    this(attention_id, emoji_type, copy, attention_duration_ms, sender_avatar_url, attention_type_title, attention_point_title, ByteString.EMPTY);
  }

  public Attention2Student(String attention_id, EmojiType emoji_type, String copy,
      Long attention_duration_ms, String sender_avatar_url, String attention_type_title,
      String attention_point_title, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.attention_id = attention_id;
    this.emoji_type = emoji_type;
    this.copy = copy;
    this.attention_duration_ms = attention_duration_ms;
    this.sender_avatar_url = sender_avatar_url;
    this.attention_type_title = attention_type_title;
    this.attention_point_title = attention_point_title;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.attention_id = attention_id;
    builder.emoji_type = emoji_type;
    builder.copy = copy;
    builder.attention_duration_ms = attention_duration_ms;
    builder.sender_avatar_url = sender_avatar_url;
    builder.attention_type_title = attention_type_title;
    builder.attention_point_title = attention_point_title;
    // Unknown fields are copied along with the seven fields, so a builder round trip keeps
    // unrecognized data.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Attention2Student)) return false;
    Attention2Student o = (Attention2Student) other;
    // Unknown bytes are compared first, then each field with Internal.equals, which treats two
    // nulls as equal and a null and a value as different.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(attention_id, o.attention_id)
        && Internal.equals(emoji_type, o.emoji_type)
        && Internal.equals(copy, o.copy)
        && Internal.equals(attention_duration_ms, o.attention_duration_ms)
        && Internal.equals(sender_avatar_url, o.sender_avatar_url)
        && Internal.equals(attention_type_title, o.attention_type_title)
        && Internal.equals(attention_point_title, o.attention_point_title);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The inherited hashCode field caches the result, with 0 meaning not yet computed; each step
    // multiplies by 37 and adds the next field's hash, so with unknown hash u and field hashes h1
    // to h7 the result is (((u*37+h1)*37+h2)...)*37+h7, and a null field adds 0 but still
    // multiplies.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (attention_id != null ? attention_id.hashCode() : 0);
      result = result * 37 + (emoji_type != null ? emoji_type.hashCode() : 0);
      result = result * 37 + (copy != null ? copy.hashCode() : 0);
      result = result * 37 + (attention_duration_ms != null ? attention_duration_ms.hashCode() : 0);
      result = result * 37 + (sender_avatar_url != null ? sender_avatar_url.hashCode() : 0);
      result = result * 37 + (attention_type_title != null ? attention_type_title.hashCode() : 0);
      result = result * 37 + (attention_point_title != null ? attention_point_title.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (attention_id != null) builder.append(", attention_id=").append(attention_id);
    if (emoji_type != null) builder.append(", emoji_type=").append(emoji_type);
    if (copy != null) builder.append(", copy=").append(copy);
    if (attention_duration_ms != null) builder.append(", attention_duration_ms=").append(attention_duration_ms);
    if (sender_avatar_url != null) builder.append(", sender_avatar_url=").append(sender_avatar_url);
    if (attention_type_title != null) builder.append(", attention_type_title=").append(attention_type_title);
    if (attention_point_title != null) builder.append(", attention_point_title=").append(attention_point_title);
    // Each non-null field adds a ", name=value" piece, and the leading ", " is swapped for the
    // type name and a brace; with only copy set to "hi" the result is
    // "Attention2Student{copy=hi}".
    return builder.replace(0, 2, "Attention2Student{").append('}').toString();
  }

  private static final class ProtoAdapter_Attention2Student extends ProtoAdapter<Attention2Student> {
    ProtoAdapter_Attention2Student() {
      super(FieldEncoding.LENGTH_DELIMITED, Attention2Student.class);
    }

    @Override
    public int encodedSize(Attention2Student value) {
      // Sum of each field's tagged size plus the raw unknown bytes, in the same field set that
      // encode writes, so a buffer sized from this fits the output exactly.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.attention_id)
          + EmojiType.ADAPTER.encodedSizeWithTag(2, value.emoji_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.copy)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.attention_duration_ms)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.sender_avatar_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.attention_type_title)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.attention_point_title)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Attention2Student value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.attention_id);
      EmojiType.ADAPTER.encodeWithTag(writer, 2, value.emoji_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.copy);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.attention_duration_ms);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sender_avatar_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.attention_type_title);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.attention_point_title);
      // Unknown bytes, including any unmapped emoji number kept by decode, are written after all
      // known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Attention2Student decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.attention_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.emoji_type(EmojiType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The enum adapter throws when the number has no EmojiType constant; the catch
              // records the raw number as an unknown varint under tag 2 and leaves emoji_type at
              // the builder default, EmojiTypeUnknown, so the number is written out again with the
              // unknown bytes on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.copy(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.attention_duration_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.sender_avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.attention_type_title(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.attention_point_title(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags outside 1 to 7 are buffered by the reader instead of dropped and reach the
            // builder through endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Attention2Student redact(Attention2Student value) {
      // None of the seven fields is altered; only unknown fields are dropped, so the copy differs
      // from the input only when the input carried unrecognized data.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Attention2Student, Builder> {
    public String attention_id;

    public EmojiType emoji_type;

    public String copy;

    public Long attention_duration_ms;

    public String sender_avatar_url;

    public String attention_type_title;

    public String attention_point_title;

    /**
     * Because decode only passes decoded values to the setters, a decoded message never has a null
     * field: absent tags keep these defaults.
     */
    public Builder() {
      this.attention_id = DEFAULT_ATTENTION_ID;
      this.emoji_type = DEFAULT_EMOJI_TYPE;
      this.copy = DEFAULT_COPY;
      this.attention_duration_ms = DEFAULT_ATTENTION_DURATION_MS;
      this.sender_avatar_url = DEFAULT_SENDER_AVATAR_URL;
      this.attention_type_title = DEFAULT_ATTENTION_TYPE_TITLE;
      this.attention_point_title = DEFAULT_ATTENTION_POINT_TITLE;
    }

    /**
     * 注意id
     */
    public Builder attention_id(String attention_id) {
      this.attention_id = attention_id;
      return this;
    }

    /**
     * 表情类型
     */
    public Builder emoji_type(EmojiType emoji_type) {
      this.emoji_type = emoji_type;
      return this;
    }

    /**
     * 注意文案
     */
    public Builder copy(String copy) {
      this.copy = copy;
      return this;
    }

    /**
     * 注意持续时长
     */
    public Builder attention_duration_ms(Long attention_duration_ms) {
      this.attention_duration_ms = attention_duration_ms;
      return this;
    }

    /**
     * 发送者的头像url
     */
    public Builder sender_avatar_url(String sender_avatar_url) {
      this.sender_avatar_url = sender_avatar_url;
      return this;
    }

    /**
     * 注意类型标题
     */
    public Builder attention_type_title(String attention_type_title) {
      this.attention_type_title = attention_type_title;
      return this;
    }

    /**
     * 注意点名
     */
    public Builder attention_point_title(String attention_point_title) {
      this.attention_point_title = attention_point_title;
      return this;
    }

    @Override
    public Attention2Student build() {
      // Fields are passed on unchecked, so a setter given null yields a null field that encode
      // skips and toString leaves out.
      return new Attention2Student(attention_id, emoji_type, copy, attention_duration_ms, sender_avatar_url, attention_type_title, attention_point_title, super.buildUnknownFields());
    }
  }
}
