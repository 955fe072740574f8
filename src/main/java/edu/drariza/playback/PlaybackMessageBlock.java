/*
 * Wire protobuf message for a keyed block with a start time and an end time as int64, plus its
 * adapter and builder. The adapter decodes tags 1 to 3 into a builder preset to "" and 0, and
 * keeps other tags as raw bytes. It encodes the known fields in tag order, followed by those
 * bytes, and newBuilder copies an instance back into a builder. Nothing here checks that end_time
 * is at or after start_time.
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

public final class PlaybackMessageBlock extends AndroidMessage<PlaybackMessageBlock, PlaybackMessageBlock.Builder> {
  /**
   * Static fields initialise in order, so this must stay above CREATOR, which hands it to
   * newCreator.
   */
  public static final ProtoAdapter<PlaybackMessageBlock> ADAPTER = new ProtoAdapter_PlaybackMessageBlock();

  public static final Parcelable.Creator<PlaybackMessageBlock> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BLOCK_KEY = "";

  public static final Long DEFAULT_START_TIME = 0L;

  /**
   * Aliases the same boxed 0 as the start default, so both times begin at 0 in a new builder.
   */
  public static final Long DEFAULT_END_TIME = DEFAULT_START_TIME;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String block_key;

  /**
   * 该条消息 block 的开始时间
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long start_time;

  /**
   * 该条消息 block 的结束时间
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long end_time;

  /**
   * Arguments are stored as given, including null, which the adapter then omits from the encoding;
   * the four-argument form carries unknown bytes from decode or build.
   */
  public PlaybackMessageBlock(String block_key, Long start_time, Long end_time) {
    this(block_key, start_time, end_time, ByteString.EMPTY);
  }

  public PlaybackMessageBlock(String block_key, Long start_time, Long end_time, ByteString unknownFields) {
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
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlaybackMessageBlock)) return false;
    PlaybackMessageBlock o = (PlaybackMessageBlock) other;
    // Unknown bytes are compared too, so a message decoded with extra tags is not equal to one
    // built with the same three values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(block_key, o.block_key)
        && Internal.equals(start_time, o.start_time)
        && Internal.equals(end_time, o.end_time);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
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
    // Null fields are left out, and the first ", " becomes the header; with all three null the
    // result is PlaybackMessageBlock{}.
    return builder.replace(0, 2, "PlaybackMessageBlock{").append('}').toString();
  }

  private static final class ProtoAdapter_PlaybackMessageBlock extends ProtoAdapter<PlaybackMessageBlock> {
    public ProtoAdapter_PlaybackMessageBlock() {
      super(FieldEncoding.LENGTH_DELIMITED, PlaybackMessageBlock.class);
    }

    @Override
    public int encodedSize(PlaybackMessageBlock value) {
      // With block_key "k", start_time 5 and end_time 300, this is 3 + 2 + 3 = 8 bytes. The key
      // takes a tag, a length and one character; the start takes a tag and a one-byte varint; the
      // end takes a tag and a two-byte varint, since 300 exceeds 127.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.block_key)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.start_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.end_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlaybackMessageBlock value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.block_key);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.start_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.end_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlaybackMessageBlock decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reading stops at -1, the end of this message; a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.block_key(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.start_time(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.end_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Other tags are buffered by the reader, returned with the token from beginMessage,
            // then attached to the builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlaybackMessageBlock redact(PlaybackMessageBlock value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      // Redaction copies all three fields and clears only the unknown bytes.
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PlaybackMessageBlock, Builder> {
    public String block_key;

    public Long start_time;

    public Long end_time;

    /**
     * Because of these presets, absent tags decode to "" and 0 rather than null.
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
    public PlaybackMessageBlock build() {
      return new PlaybackMessageBlock(block_key, start_time, end_time, super.buildUnknownFields());
    }
  }
}
