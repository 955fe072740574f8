/*
 * Holds an immutable protobuf message of a string key and two 64-bit integers, encoded and decoded
 * by the nested adapter and created or changed through Builder. decode starts from the Builder
 * defaults of an empty key and zero times, so absent fields come back as "" and 0 rather than
 * null. The message constructor, by contrast, accepts nulls as given. Bytes under unrecognised
 * tags are kept and written out again on encode.
 */
package edu.drariza.playback;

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

public final class ChatBlock extends AndroidMessage<ChatBlock, ChatBlock.Builder> {
  public static final ProtoAdapter<ChatBlock> ADAPTER = new ProtoAdapter_ChatBlock();

  public static final Parcelable.Creator<ChatBlock> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BLOCK_KEY = "";

  /**
   * Builder starts start_time and end_time from these, so a decoded block that lacks either time
   * reads it as 0.
   */
  public static final Long DEFAULT_START_TIME = 0L;

  public static final Long DEFAULT_END_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String block_key;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long start_time;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long end_time;

  /**
   * Form with no unknown fields, for blocks made in code.
   */
  public ChatBlock(String block_key, Long start_time, Long end_time) {
    this(block_key, start_time, end_time, ByteString.EMPTY);
  }

  public ChatBlock(String block_key, Long start_time, Long end_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.block_key = block_key;
    this.start_time = start_time;
    this.end_time = end_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.block_key = block_key;
    builder.start_time = start_time;
    builder.end_time = end_time;
    // Carries preserved unknown bytes into the builder so a rebuilt block still encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatBlock)) return false;
    ChatBlock o = (ChatBlock) other;
    // Internal.equals compares the boxed times by value, so two different Long objects holding the
    // same number match. null equals only null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(block_key, o.block_key)
        && Internal.equals(start_time, o.start_time)
        && Internal.equals(end_time, o.end_time);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Same caching as the other messages: 0 means not computed yet, and the final fields keep a
    // recomputed value the same.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (block_key != null ? block_key.hashCode() : 0);
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (block_key != null) builder.append(", block_key=").append(block_key);
    if (start_time != null) builder.append(", start_time=").append(start_time);
    if (end_time != null) builder.append(", end_time=").append(end_time);
    // For key "k" and times 5 and 9 this gives "ChatBlock{block_key=k, start_time=5, end_time=9}".
    // A null field is left out of the text.
    return builder.replace(0, 2, "ChatBlock{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChatBlock, Builder> {
    public String block_key;

    public Long start_time;

    public Long end_time;

    /**
     * Unlike the message constructor, starts every field non-null.
     */
    public Builder() {
      block_key = "";
      start_time = DEFAULT_START_TIME;
      end_time = DEFAULT_END_TIME;
    }

    public Builder block_key(String block_key) {
      this.block_key = block_key;
      return this;
    }

    public Builder start_time(Long start_time) {
      this.start_time = start_time;
      return this;
    }

    public Builder end_time(Long end_time) {
      this.end_time = end_time;
      return this;
    }

    @Override
    public ChatBlock build() {
      return new ChatBlock(block_key, start_time, end_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChatBlock extends ProtoAdapter<ChatBlock> {
    public ProtoAdapter_ChatBlock() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatBlock.class);
    }

    @Override
    public int encodedSize(ChatBlock value) {
      // Each INT64 is a varint after a one-byte key, so a time of 0 costs 2 bytes and a negative
      // time takes the full 10 varint bytes plus the key. A key "ab" costs 4 bytes: the key byte,
      // the length byte and two characters.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.block_key)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.start_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.end_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatBlock value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.block_key);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.start_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.end_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatBlock decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends at -1, the end of this message. If a tag repeats, the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.block_key(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.start_time(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.end_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognised tags are preserved for re-encoding instead of being skipped.
            reader.readUnknownField(tag);
          }
        }
      }
      // Has to come after the loop to close this message's read and collect what readUnknownField
      // kept.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChatBlock redact(ChatBlock value) {
      // Nothing here is marked for redaction, so only the unknown fields go.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
