/*
 * Wire protobuf message with two string fields and two int64 fields, plus the adapter and builder
 * that move it between bytes, objects and Android parcels. Decoding fills a Builder that starts
 * from empty strings and zeros, overwrites each field whose tag appears, and keeps unrecognised
 * tags as raw bytes before building an immutable instance. Encoding writes tags 1 to 4 in order
 * and then those raw bytes. newBuilder copies an instance back into a Builder for edits.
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

public final class MarkInfo extends AndroidMessage<MarkInfo, MarkInfo.Builder> {
  /**
   * Must stay declared above CREATOR: static fields initialise in source order, so moving it below
   * would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<MarkInfo> ADAPTER = new ProtoAdapter_MarkInfo();

  public static final Parcelable.Creator<MarkInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MARK_ID = "";

  public static final String DEFAULT_IMG_URL = "";

  /**
   * Boxed so a field can be null, which the adapter treats as absent; the builder starts from this
   * 0, so a decoded message with no tag 3 reads 0, not null.
   */
  public static final Long DEFAULT_MARK_TIME = 0L;

  public static final Long DEFAULT_PLAYBACK_RELATIVE_TIME = DEFAULT_MARK_TIME;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mark_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String img_url;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long mark_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long playback_relative_time;

  public MarkInfo(String mark_id, String img_url, Long mark_time, Long playback_relative_time) {
    this(mark_id, img_url, mark_time, playback_relative_time, ByteString.EMPTY);
  }

  public MarkInfo(String mark_id, String img_url, Long mark_time, Long playback_relative_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.mark_id = mark_id;
    this.img_url = img_url;
    this.mark_time = mark_time;
    this.playback_relative_time = playback_relative_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.mark_id = mark_id;
    builder.img_url = img_url;
    builder.mark_time = mark_time;
    builder.playback_relative_time = playback_relative_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MarkInfo)) return false;
    MarkInfo o = (MarkInfo) other;
    // Unknown bytes take part, so two messages with equal fields but different extra tags compare
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(mark_id, o.mark_id)
        && Internal.equals(img_url, o.img_url)
        && Internal.equals(mark_time, o.mark_time)
        && Internal.equals(playback_relative_time, o.playback_relative_time);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache inherited from the message base, where 0 means not yet computed; a
    // message whose hash really is 0 recomputes on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (mark_id != null ? mark_id.hashCode() : 0);
      result = result * 37 + (img_url != null ? img_url.hashCode() : 0);
      result = result * 37 + (mark_time != null ? mark_time.hashCode() : 0);
      result = result * 37 + (playback_relative_time != null ? playback_relative_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (mark_id != null) builder.append(", mark_id=").append(mark_id);
    if (img_url != null) builder.append(", img_url=").append(img_url);
    if (mark_time != null) builder.append(", mark_time=").append(mark_time);
    if (playback_relative_time != null) builder.append(", playback_relative_time=").append(playback_relative_time);
    // Each present field is prefixed with ", ", and replacing the first two characters swaps that
    // leading separator for the header; when every field is null the empty buffer still yields
    // MarkInfo{}.
    return builder.replace(0, 2, "MarkInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_MarkInfo extends ProtoAdapter<MarkInfo> {
    public ProtoAdapter_MarkInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, MarkInfo.class);
    }

    @Override
    public int encodedSize(MarkInfo value) {
      // Null fields add 0 bytes. A builder-default message costs 2 bytes per field, a tag byte
      // plus a zero length or a zero varint, so 8 in total, while a negative int64 takes a 10-byte
      // varint plus its tag.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.mark_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.img_url)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.mark_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.playback_relative_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mark_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.img_url);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.mark_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.playback_relative_time);
      // Unknown bytes go after all known fields, so re-encoding moves them to the end whatever
      // their position in the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a repeated tag overwrites the
      // earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.mark_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.img_url(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.mark_time(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.playback_relative_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Skipped fields are buffered by the reader and returned by
            // endMessageAndGetUnknownFields, which is why the token from beginMessage is passed
            // back.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MarkInfo redact(MarkInfo value) {
      // No field is marked redacted, so redaction keeps all four values and drops only the unknown
      // bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MarkInfo, Builder> {
    public String mark_id;

    public String img_url;

    public Long mark_time;

    public Long playback_relative_time;

    /**
     * These presets are why decoding yields "" and 0 for absent tags, whereas the public
     * constructors accept null.
     */
    public Builder() {
      mark_id = "";
      img_url = "";
      mark_time = DEFAULT_MARK_TIME;
      playback_relative_time = DEFAULT_PLAYBACK_RELATIVE_TIME;
    }

    public Builder mark_id(String mark_id) {
      this.mark_id = mark_id;
      return this;
    }

    public Builder img_url(String img_url) {
      this.img_url = img_url;
      return this;
    }

    public Builder mark_time(Long mark_time) {
      this.mark_time = mark_time;
      return this;
    }

    public Builder playback_relative_time(Long playback_relative_time) {
      this.playback_relative_time = playback_relative_time;
      return this;
    }

    @Override
    public MarkInfo build() {
      return new MarkInfo(mark_id, img_url, mark_time, playback_relative_time, super.buildUnknownFields());
    }
  }
}
